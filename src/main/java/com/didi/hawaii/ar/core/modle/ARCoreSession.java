/*
 * Wraps an ARCore session that the constructor configures once and that updateFrame then advances
 * each render cycle, caching the frame and camera and writing three motion flags into a
 * caller-supplied array. Those flags come from three sources: a turn detector that compares camera
 * yaw between frames over 0.3-second windows, a running check that times how long the device stays
 * outside the portrait range while navigation runs, and a walk state machine that startWalk arms.
 * acquireImage and buildUpdateData read the cached frame and camera, so they only give data after
 * updateFrame has run. buildUpdateData packs projection, pose, tracking state, light, sensor, GPS
 * and intrinsics into a native update record.
 */
package com.didi.hawaii.ar.core.modle;

import android.content.Context;
import android.media.Image;
import android.os.Build;
import android.util.Size;

import com.didi.hawaii.ar.jni.AREngineJNI;
import com.didi.hawaii.ar.jni.DARCARImage;
import com.didi.hawaii.ar.jni.DARCARTrackState;
import com.didi.hawaii.ar.jni.DARCARTrackStateReason;
import com.didi.hawaii.ar.jni.DARCLocationInScene;
import com.didi.hawaii.ar.jni.DARCNAVStatus;
import com.didi.hawaii.ar.jni.DARCNAVUpdateData;
import com.didi.hawaii.ar.utils.ARNavGlobal;
import com.didi.hawaii.ar.utils.DeviceUtils;
import com.didi.hawaii.ar.utils.LocationHelper;
import com.didi.hawaii.ar.utils.MatrixUtils;
import com.didi.hawaii.ar.utils.OrientationSensor;
import com.didi.hawaii.ar.utils.TimeProvider;
import com.didichuxing.hawaii.arsdk.darcore.OSImage;
import com.google.ar.core.Camera;
import com.google.ar.core.CameraConfig;
import com.google.ar.core.Config;
import com.google.ar.core.Frame;
import com.google.ar.core.Session;
import com.google.ar.core.TrackingState;
import com.google.ar.core.exceptions.CameraNotAvailableException;
import com.google.ar.core.exceptions.UnavailableApkTooOldException;
import com.google.ar.core.exceptions.UnavailableArcoreNotInstalledException;
import com.google.ar.core.exceptions.UnavailableDeviceNotCompatibleException;
import com.google.ar.core.exceptions.UnavailableSdkTooOldException;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Collection;

/**
 * Encapsulates ARCore session lifecycle and per-frame data collection.
 * <p>
 * Responsible for initializing the ARCore session, querying camera configurations,
 * obtaining frames (Frame + Camera), and collecting SLAM status (e.g., translation,
 * rotation).
 */
public class ARCoreSession extends Session {
    // Check-status flags
    @Retention(RetentionPolicy.SOURCE)
    public @interface checkStatus {
    }

    /**
     * Value 2, the result computeTurnState returns and updateFrame stores in statusFlags[0] when a
     * turn is detected.
     */
    public static final int FLAG_ROTATE = 1 << 1;
    /**
     * Value 4, returned by updateWalkState into statusFlags[2] when the walk timer completes.
     */
    public static final int FLAG_TURN_DONE = 1 << 2;
    /**
     * Plain value 6 written by checkRunningStatus into statusFlags[1]; it shares bits with the two
     * flags above, so compare it by equality rather than by masking.
     */
    public static final int FLAG_TIMEOUT = 6;

    private static final String TAG = ARCoreSession.class.getSimpleName();
    private static boolean initialized = false;

    private Frame currentFrame = null;
    private Camera camera = null;
    /**
     * Only an exact 1280x720 match among the supported camera configs is picked, because the
     * constructor compares with Size.equals.
     */
    private Size preferredImageSize = new Size(1280, 720);
    /**
     * Evaluated once when the class loads; when true, the constructor skips the config search and
     * ARCore keeps its default camera config.
     */
    private static boolean useFixedCameraSize = DeviceUtils.useDefaultCameraConfig();
    /**
     * Raw camera rotation from the latest updateFrame, in ARCore's x, y, z, w quaternion order.
     */
    float[] rotationQuaternion;

    /**
     * False until the first updateFrame, which then calls resetState once and sets it true.
     */
    private boolean resetDone = false;
    /**
     * Times from TimeProvider, divided by 1000 where they become seconds; a lastTimestamp of 0
     * means there is no previous sample yet.
     */
    private long timestamp;
    private long lastTimestamp;

    /**
     * Previous and current camera positions and Euler angles, shifted by computeTurnState at the
     * end of every call.
     */
    private ARCoreSession.Translation currentPosition;
    private ARCoreSession.Translation lastPosition;
    private ARCoreSession.EulerAngles lastPose;
    private ARCoreSession.EulerAngles currentPose;
    private DARCLocationInScene currentLocation;

    /**
     * Window accumulators for the turn detector; they are cleared each time at least 0.3 s has
     * been summed.
     */
    private float travelDistance;
    private float accumulatedRotation;
    private float elapsedSeconds;
    private int turnCount;

    /**
     * Scene location captured the first time checkRunningStatus runs in a non-portrait
     * orientation; later locations are measured against it, and resetState does not clear it.
     */
    private DARCLocationInScene anchorLocation;

    /**
     * Values are narrowed to float from MatrixUtils.toEulerAngles; the turn detector reads y, and
     * checkRunningStatus reads z.
     */
    static class EulerAngles {
        float x, y, z;

        EulerAngles(double[] angles) {
            x = (float) angles[0];
            y = (float) angles[1];
            z = (float) angles[2];
        }

        @Override
        public String toString() {
            return "x=" + x + "\ty=" + y + "\tz=" + z;
        }
    }

    /**
     * Copies the first three values of a pose translation, so the array needs at least three
     * elements.
     */
    static class Translation {
        float x;
        float y;
        float z;

        Translation(float[] values) {
            x = values[0];
            y = values[1];
            z = values[2];
        }
    }

    /**
     * Propagates the ARCore availability exceptions from the Session constructor; if no supported
     * config matches preferredImageSize, the default config stays in place.
     */
    public ARCoreSession(Context context)
            throws UnavailableSdkTooOldException,
            UnavailableDeviceNotCompatibleException,
            UnavailableArcoreNotInstalledException,
            UnavailableApkTooOldException {
        super(context);
        // Pick the 1280x720 camera config if the device supports it
        if (!useFixedCameraSize) {
            Collection<CameraConfig> configs = getSupportedCameraConfigs();
            for (CameraConfig config : configs) {
                if (config.getImageSize().equals(preferredImageSize)) {
                    setCameraConfig(config);
                    break;
                }
            }
        }


        // Uses fixed focus and the latest-camera-image update mode, with face and plane detection
        // off; configure applies all of it to this session.
        Config config = new Config(this);
        config.setFocusMode(Config.FocusMode.FIXED);
        config.setUpdateMode(Config.UpdateMode.LATEST_CAMERA_IMAGE);
        config.setAugmentedFaceMode(Config.AugmentedFaceMode.DISABLED);
        config.setPlaneFindingMode(Config.PlaneFindingMode.DISABLED);
        configure(config);
    }

    /**
     * Checks that angle lies strictly between min and max on a 0–360 circle after all three are
     * normalized; when the normalized min is not below the max, the range wraps past 360, so min
     * 350 and max 10 accept 355 and 5 but reject 180.
     */
    private static boolean isAngleInRange(float angle, float min, float max) {
        float normalizedAngle = normalizeAngle(angle);
        float normalizedMin = normalizeAngle(min);
        float normalizedMax = normalizeAngle(max);

        if (normalizedMin < normalizedMax) {
            return normalizedAngle > normalizedMin && normalizedAngle < normalizedMax;
        } else {
            return (normalizedAngle > normalizedMin && normalizedAngle <= 360.0F) ||
                    (normalizedAngle >= 0 && normalizedAngle < normalizedMax);
        }
    }

    /**
     * Shifts an angle one step toward 0–360: a negative value gets a single +360, so -30 becomes
     * 330; a value above 360 takes the remainder, so 370 becomes 10; exactly 360 stays 360.
     */
    private static float normalizeAngle(float angle) {
        if (angle < 0) {
            return angle + 360;
        } else if (angle > 360) {
            return angle % 360;
        }
        return angle;
    }

    /**
     * Updates the ARCore frame each render cycle and gathers motion-related data.
     */
    public Frame updateFrame(int[] statusFlags, DARCLocationInScene lastSuccessLoc, DARCNAVStatus darcnavStatus) throws CameraNotAvailableException {
        // Stored first because updateWalkState and checkRunningStatus read currentLocation later
        // in this same call.
        currentLocation = lastSuccessLoc;
        // Advances the ARCore session and returns its newest frame; CameraNotAvailableException
        // passes to the caller.
        Frame frame = super.update();
        this.currentFrame = frame;
        this.camera = frame.getCamera();

        if (!resetDone) {
            resetState();
            resetDone = true;
        }

        // resetDone is always true at this point, so motion data is gathered on every frame,
        // including the first.
        if (resetDone) {
            long timeStamp = TimeProvider.now();
            float[] translation = camera.getPose().getTranslation();
            this.currentPosition = new ARCoreSession.Translation(translation);
            this.timestamp = timeStamp;
            this.rotationQuaternion = camera.getPose().getRotationQuaternion();
            this.currentPose = new ARCoreSession.EulerAngles(
                    MatrixUtils.toEulerAngles(camera.getPose().getRotationQuaternion()));

            // statusFlags needs at least three slots, and each slot is overwritten on every call:
            // turn result in 0, running check in 1, walk result in 2.
            statusFlags[0] = getTurnState();
            statusFlags[1] = checkRunningStatus(darcnavStatus);
            statusFlags[2] = updateWalkState();
        }
        return currentFrame;
    }

    /**
     * Returns null when acquireCameraImage throws, including when no frame has been fetched yet
     * and currentFrame is null, because every exception is swallowed.
     */
    public OSImage acquireImage() {
        Image image = null;
        try {
            image = currentFrame.acquireCameraImage();
        } catch (Exception ignored) {
        }
        OSImage res = null;
        if (image != null) {
            res = new OSImage(image);
            // Closing the Image returns it to ARCore; the close happens only on API level KITKAT
            // or higher.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) image.close();
        }
        return res;
    }

    /**
     * Uses the camera and frame cached by the last updateFrame, with near and far clip planes of
     * 0.0001 and 1000; both 16-float arrays are column-major as ARCore produces them, and
     * translation holds the whole 4x4 pose matrix, not just the offset.
     */
    public DARCNAVUpdateData buildUpdateData(OSImage image, boolean dropImageBuffer) {
        float[] projection = new float[16];
        camera.getProjectionMatrix(projection, 0, 0.0001f, 1000f);
        float[] translation = new float[16];
        camera.getPose().toMatrix(translation, 0);
        return fillUpdateData(projection, translation, camera, currentFrame, dropImageBuffer, image);
    }

    /**
     * Clears the color and depth buffers through JNI, then fills the image record with image,
     * tracking state, pose, Euler angles, light, pressure, attitude, GPS, time and intrinsics
     * before attaching it to data.
     */
    private DARCNAVUpdateData fillUpdateData(float[] projection, float[] translation,
                                             final Camera camera, final Frame frame, boolean dropImageBuffer, OSImage image) {
        DARCNAVUpdateData data = new DARCNAVUpdateData();
        AREngineJNI.DARCNAVUpdateData_cameraColorBuffer_set(data, null);
        AREngineJNI.DARCNAVUpdateData_cameraDepthBuffer_set(data, null);

        data.setProjection(MatrixUtils.toMatrix4(projection));
        DARCARImage arImage = DARCARImage.alloc();

        // The OSImage is attached only when dropImageBuffer is true; otherwise the image field is
        // set to null.
        if (dropImageBuffer) {
            arImage.setOSImage(image);
        } else {
            arImage.setOSImage(null);
        }

        // PAUSED maps to Limited with a reason taken from the switch, TRACKING maps to Normal, and
        // STOPPED maps to NotAvailable.
        if (camera.getTrackingState() == TrackingState.PAUSED) {
            arImage.setTrackState(DARCARTrackState.DARCARTrackState_Limited);

            switch (camera.getTrackingFailureReason()) {
                case NONE:
                    arImage.setTrackStateReason(DARCARTrackStateReason.DARCARTrackStateReason_None);
                    break;
                case BAD_STATE:
                    arImage.setTrackStateReason(DARCARTrackStateReason.DARCARTrackStateReason_Initializing);
                    break;
                case INSUFFICIENT_LIGHT:
                    arImage.setTrackStateReason(DARCARTrackStateReason.DARCARTrackStateReason_Relocalizing);
                    break;
                case EXCESSIVE_MOTION:
                    arImage.setTrackStateReason(DARCARTrackStateReason.DARCARTrackStateReason_ExcessiveMotion);
                    break;
                case INSUFFICIENT_FEATURES:
                    arImage.setTrackStateReason(DARCARTrackStateReason.DARCARTrackStateReason_InsufficientFeatures);
                    break;
            }
        } else if (camera.getTrackingState() == TrackingState.TRACKING) {
            arImage.setTrackState(DARCARTrackState.DARCARTrackState_Normal);
            arImage.setTrackStateReason(DARCARTrackStateReason.DARCARTrackStateReason_None);

        } else if (camera.getTrackingState() == TrackingState.STOPPED) {
            arImage.setTrackState(DARCARTrackState.DARCARTrackState_NotAvailable);
            arImage.setTrackStateReason(DARCARTrackStateReason.DARCARTrackStateReason_None);
        }

        arImage.setTransform(MatrixUtils.toMatrix4(translation));

        double[] eulerAngles = MatrixUtils.toEulerAngles(camera.getPose().getRotationQuaternion());
        arImage.setEulerAngle(MatrixUtils.toPoint3(eulerAngles));

        // Color temperature is fixed at 0, and intensity is ARCore's pixel intensity estimate.
        arImage.setAmbientColorTemperature(0);
        arImage.setAmbientIntensity(frame.getLightEstimate().getPixelIntensity());
        arImage.setAirPressure(OrientationSensor.getInstance().getPressure());
        arImage.setAttitudeMatrix(MatrixUtils.toMatrix3Row(
                OrientationSensor.getInstance().getRotationMatrix()));

        arImage.setGPSData(LocationHelper.toGpsData());
        // Frame timestamps are in nanoseconds, so 2,500,000,000 becomes 2.5 seconds.
        double origintime = frame.getTimestamp() / 1000000000.0;
        arImage.setArOriginTimeStamp(origintime);

        float[] focalLength = camera.getImageIntrinsics().getFocalLength();

        // Only entries 0 and 1 receive the two focal lengths; the other seven entries stay 0.
        float[] entries = new float[9];
        entries[0] = focalLength[0];
        entries[1] = focalLength[1];
        arImage.setIntrinsics(MatrixUtils.toMatrix3Row(entries));
        data.setArImage(arImage);

        return data;
    }

    /**
     * Window length for checkHeadingStability: the check runs once the history exceeds this size,
     * and removing the oldest sample keeps it at this size.
     */
    private static int headingWindowSize = 15;
    private static ArrayList<Float> headingHistory;

    /**
     * Offsets pitch by 90 and requires it to lie between the negated max and min tilt; with
     * tiltMin 10 and tiltMax 40, x must fall between -130 and -100, otherwise slot 0 becomes 1.
     */
    private void checkPitch(int[] statusFlags) {
        boolean isPitchInRange = currentPose.x + 90.0F >= -ARNavGlobal.checkConfig.tiltMaxDegree &&
                currentPose.x + 90.0F <= -ARNavGlobal.checkConfig.tiltMinDegree;

        if (!isPitchInRange) {
            // pitch violating
            statusFlags[0] = 1;
            return;
        }
    }

    /**
     * Every remaining heading is tested against the first heading plus or minus headingThreshold
     * through isAngleInRange, so the band wraps around 0/360.
     */
    private void checkHeadingStability(int[] statusFlags) {
        headingHistory.add(currentPose.y);
        // Only evaluate once the sliding window is full
        if (headingHistory.size() > headingWindowSize) {
            // Remove earliest heading data
            headingHistory.remove(0);

            // Use a sliding window to verify that heading data has stopped changing
            float min = headingHistory.get(0) - ARNavGlobal.checkConfig.headingThreshold;
            float max = headingHistory.get(0) + ARNavGlobal.checkConfig.headingThreshold;
            int t = 0;
            for (Float heading : headingHistory) {
                if (isAngleInRange(heading, min, max)) {
                    t++;
                }
            }
            // Flag when every heading in the window stays near the first one
            if (!(t < headingHistory.size())) {
                statusFlags[0] = 3;
                return;
            }
        }
    }

    /**
     * Clears the turn accumulators, the walk state and the stationary timer; a lastTimestamp of 0
     * makes the next computeTurnState record a baseline instead of measuring.
     */
    private void resetState() {
        travelDistance = 0.0f;
        accumulatedRotation = 0.0f;
        elapsedSeconds = 0.0f;
        lastTimestamp = 0L;
        timestamp = 0;
        turnCount = 0;
        walkState.state = 0;
        stationaryStartMs = 0;
    }

    private int getTurnState() {
        return computeTurnState();
    }

    /**
     * Sums the absolute yaw change and the elapsed time between consecutive frames; once 0.3 s is
     * reached, a mean yaw rate above 0.3 per second counts as a turn, and the window resets either
     * way. Example: yaw changes of 0.05 over three 0.1 s frames give 0.15 / 0.3 = 0.5, so it
     * returns 2 and increments turnCount.
     */
    private int computeTurnState() {
        // On the first sample, or when the clock has not advanced, only the baseline is recorded
        // and no turn is reported.
        if (lastTimestamp == 0 || timestamp <= lastTimestamp) {
            lastPose = currentPose;
            lastTimestamp = timestamp;
            lastPosition = currentPosition;
            return 0;
        }

        float distance = (float) Math.sqrt((currentPosition.x - lastPosition.x) * (currentPosition.x - lastPosition.x)
                + (currentPosition.y - lastPosition.y) * (currentPosition.y - lastPosition.y)
                + (currentPosition.z - lastPosition.z) * (currentPosition.z - lastPosition.z));
        travelDistance += distance;
        accumulatedRotation += Math.abs(lastPose.y - currentPose.y);
        elapsedSeconds += (timestamp - lastTimestamp) / 1000.0F;
        int result = 0;
        // Only compute the turn state when elapsed_seconds reaches 0.3s
        if (elapsedSeconds >= 0.3f) {
            boolean turned = accumulatedRotation / elapsedSeconds > 0.3f;
            if (turned) {
                this.turnCount += 1;
                result = 1 << 1;
            }
            travelDistance = 0.0f;
            accumulatedRotation = 0.0f;
            elapsedSeconds = 0.0f;
        }
        lastPose = currentPose;
        lastTimestamp = timestamp;
        lastPosition = currentPosition;

        return result;
    }

    /**
     * state 0 is idle, 1 is armed by startWalk, 2 waits for movement, and 3 times three seconds.
     */
    static class WalkState {
        int state;
        float startX;
        float startZ;
        int startIndex;
        long startTime;
    }

    private WalkState walkState = new WalkState();
    private long stationaryStartMs = 0L;

    /**
     * The next updateFrame captures the start point; calling this again from any state restarts
     * from that capture.
     */
    public void startWalk() {
        walkState.state = 1;
    }

    private int updateWalkState() {
        int addition = 0;
        switch (walkState.state) {
            case 1:
                // Once armed, currentLocation must be non-null; only x and z are used, so height
                // changes are ignored.
                walkState.startX = currentLocation.getPos().getX();
                walkState.startZ = currentLocation.getPos().getZ();
                walkState.startIndex = currentLocation.getIndex();
                walkState.state += 1;
                break;
            case 2:
                float xdiff = walkState.startX - currentLocation.getPos().getX();
                float zdiff = walkState.startZ - currentLocation.getPos().getZ();
                float distSquared = xdiff * xdiff + zdiff * zdiff;
                // Squared distance is compared with 9, meaning 3 units of horizontal movement; for
                // example, dx 2 and dz 2.3 give 9.29, which passes.
                if (distSquared >= 9.0f) {
                    walkState.startTime = TimeProvider.now();
                    walkState.state += 1;
                }
                break;
            case 3:
                // timestamp comes from TimeProvider in the same updateFrame, so dividing by 1000
                // gives the seconds since the movement threshold was crossed.
                float elapsedTime = (timestamp - walkState.startTime) / 1000.0F;
                if (elapsedTime >= 3.0) {
                    // Returning to idle means the flag is reported on one frame per startWalk.
                    walkState.state = 0;
                    addition = 1 << 2;
                }
                break;
            default:
                break;
        }
        return addition;
    }

    /**
     * Acts only while navigation status is Running and the orientation sensor is outside the
     * portrait range. It returns 6 after more than 20 s in that state, or when the location has
     * kept the anchor's index and moved 20 or more units away in x–z. Leaving Running or returning
     * to portrait resets the timer, but the anchor is kept.
     */
    private int checkRunningStatus(DARCNAVStatus darcnavStatus) {
        int statusFlag = 0;
        boolean isRunningStatus = darcnavStatus == DARCNAVStatus.DARCNAVStatus_Running;
        boolean isStatic = true;
        if (isRunningStatus) {
            double deg = currentPose.z * 180.0F / Math.PI;
            int sign = deg < 0 ? -1 : (deg == 0 ? 0 : 1);
            if (!OrientationSensor.isPortraitRange) {
                // The timer starts on the first qualifying frame and stays set until a reset path
                // stores 0.
                if (stationaryStartMs <= 0L) {
                    stationaryStartMs = TimeProvider.now();
                }
                float elapse = (TimeProvider.now() - stationaryStartMs) / 1000.0F;
                // Example: entering at 1000 ms and checking at 21500 ms gives 20.5 s, past the 20
                // s limit, so the result is 6.
                isStatic = elapse <= 20.0f;
                if (!isStatic) {
                    statusFlag = 6;
                }

                // A different route index, or less than 20 units from the anchor, leaves the flag
                // unchanged; only the same index at 20 or more units sets 6.
                if (anchorLocation == null) {
                    anchorLocation = currentLocation;
                } else if (currentLocation.getIndex() != anchorLocation.getIndex() ||
                        Math.sqrt((currentLocation.getPos().getX() - anchorLocation.getPos().getX()) * (currentLocation.getPos().getX() - anchorLocation.getPos().getX()) +
                                (currentLocation.getPos().getZ() - anchorLocation.getPos().getZ()) * (currentLocation.getPos().getZ() - anchorLocation.getPos().getZ())) < 20.0) {
                } else {
                    statusFlag = 6;
                }
            } else {
                stationaryStartMs = 0L;
            }
        } else {
            stationaryStartMs = 0L;
        }
        return statusFlag;
    }

}
