// Stands in for the DiDi network library's engine: the app's requests go through the RPC
// library (com.didichuxing.foundation), so there is no engine to set up; init keeps the context.
package didinet;

import android.content.Context;

public final class NetEngine {

    private static final NetEngine INSTANCE = new NetEngine();

    private Context context;

    private NetEngine() {
    }

    public static NetEngine getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }
}
