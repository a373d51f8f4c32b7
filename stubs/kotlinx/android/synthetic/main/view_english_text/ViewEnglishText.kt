// Stand-in for the view accessors that the Kotlin Android Extensions plugin generated for layout view_english_text (the plugin is gone from Kotlin 1.8 on).
package kotlinx.android.synthetic.main.view_english_text

import android.view.View
import android.widget.TextView
import com.sdk.address.R

val View.tv_one_line: TextView get() = findViewById(R.id.tv_one_line)
val View.tv_two_line: TextView get() = findViewById(R.id.tv_two_line)
val View.tv_one_tag: TextView get() = findViewById(R.id.tv_one_tag)
val View.tv_two_tag: TextView get() = findViewById(R.id.tv_two_tag)
