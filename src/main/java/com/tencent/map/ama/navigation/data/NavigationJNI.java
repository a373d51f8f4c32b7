/*
 * Binds Java to the native navigation library loaded at class initialization, for both driving and
 * walking engines. nativeInitEngine and nativeInitWalkEngine return a long handle that is passed
 * as the first argument to every other native method, and the destroy methods take that handle
 * back. All native methods except the two walk settings at the top are synchronized, so calls
 * through one instance run one at a time. The driving and walking listeners are held separately
 * and reached through driveCallback and walkCallback.
 */
package com.tencent.map.ama.navigation.data;

public class NavigationJNI {
    private NavCallback driveListener;
    private NavCallback walkListener;

    /**
     * Unlike most native methods here, this one is not synchronized, so it does not take this
     * instance's lock.
     */
    public native void nativeSetWalkGPSTolerantRadius(long engine, int radius);

    public native void nativeSetWalkUsingHeading(long engine, boolean useHeading);

    /**
     * Each of the eight byte[][] groups comes with its own count argument, and the point count
     * goes with the two coordinate arrays.
     */
    public synchronized native int nativeAddNewRoute(long engine, byte[] routeData, int[] xCoords, int[] yCoords, int pointCount, byte[][] firstItems, int firstItemCount, byte[][] secondItems, int secondItemCount, byte[][] thirdItems, int thirdItemCount, byte[][] fourthItems, int fourthItemCount, byte[][] fifthItems, int fifthItemCount, byte[][] sixthItems, int sixthItemCount, byte[][] seventhItems, int seventhItemCount, byte[][] eighthItems, int eighthItemCount, int firstOption, int secondOption, int thirdOption, int fourthOption, int fifthOption, int sixthOption, int seventhOption, int eighthOption);

    public synchronized native void nativeDeleteRoute(long engine, byte[] routeData);

    public synchronized native void nativeDestroyEngine(long engine);

    public synchronized native void nativeDestroyWalkEngine(long engine);

    public synchronized native int nativeGetDistanceToBegin(long engine);

    public synchronized native int nativeGetDistanceToRouteEnd(long engine, int firstValue, int secondValue, int thirdValue);

    public synchronized native int nativeGetTrafficBroadcastTime(long engine);

    public synchronized native int nativeGetWalkDistanceToBegin(long engine);

    public synchronized native int nativeGetWalkDistanceToPoint(long engine, byte[] point, int firstValue, int secondValue, int thirdValue);

    public synchronized native long nativeInitEngine();

    public synchronized native long nativeInitWalkEngine();

    public synchronized native void nativeSetCuttingPlayingTTS(long engine, int value);

    public synchronized native void nativeSetFencePoints(long engine, int[] xCoords, int[] yCoords, int pointCount);

    public synchronized native void nativeSetForcelyPlayingTTSOnce(long engine);

    public synchronized native void nativeSetGPSPoint(long engine, byte[] firstData, byte[] secondData, byte[] thirdData, byte[] fourthData, byte[] fifthData, int value, byte[] sixthData, byte[] seventhData, byte[] eighthData);

    public synchronized native void nativeSetGPSPointNoGpsAngle(long engine, byte[] firstData, byte[] secondData, byte[] thirdData, byte[] fourthData, byte[] fifthData, int value);

    public synchronized native int nativeSetNavData(long engine, byte[] routeData, int[] xCoords, int[] yCoords, int pointCount, byte[][] firstItems, int firstItemCount, byte[][] secondItems, int secondItemCount, byte[][] thirdItems, int thirdItemCount, byte[][] fourthItems, int fourthItemCount, byte[][] fifthItems, int fifthItemCount, byte[][] sixthItems, int sixthItemCount, byte[][] seventhItems, int seventhItemCount, byte[][] eighthItems, int eighthItemCount, int firstOption, int secondOption, int thirdOption, int fourthOption, byte[] firstExtra, byte[] secondExtra, byte[] thirdExtra, int extraOption);

    public synchronized native void nativeSetTrafficStatus(long engine, byte[][] statusItems, int statusCount);

    public synchronized native int nativeSetWalkData(long engine, int[] xCoords, int[] yCoords, int pointCount, byte[][] firstItems, int firstItemCount, byte[][] secondItems, int secondItemCount, int option);

    public synchronized native void nativeSetWalkFencePoints(long engine, int[] xCoords, int[] yCoords, int pointCount);

    public synchronized native void nativeSetWalkGPSPoint(long engine, byte[] firstData, byte[] secondData, byte[] thirdData, int value);

    static {
        try {
            System.loadLibrary("txnavengine");
        } catch (UnsatisfiedLinkError e) {
        }
    }

    /**
     * Sets the driving listener only; the walking listener is set through setWalkCallback.
     */
    public void setCallback(NavCallback driveListener) {
        this.driveListener = driveListener;
    }

    /**
     * Gives 1 when no listener is set or the listener returns true, and 0 only when a listener
     * returns false.
     */
    public int driveCallback(int type, int err, String desc, byte[] data) {
        return (this.driveListener == null || this.driveListener.onCallback(type, err, desc, data)) ? 1 : 0;
    }

    public void setWalkCallback(NavCallback listener) {
        this.walkListener = listener;
    }

    /**
     * Applies the same rule as driveCallback to the walking listener.
     */
    public int walkCallback(int type, int err, String desc, byte[] data) {
        return (this.walkListener == null || this.walkListener.onCallback(type, err, desc, data)) ? 1 : 0;
    }
}
