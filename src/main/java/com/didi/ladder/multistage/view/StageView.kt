package com.didi.ladder.multistage.view

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout

/**
 * A view that the host floats over the stage panel, with where it sits.
 */
class StageView(val view: View, val params: ConstraintLayout.LayoutParams)
