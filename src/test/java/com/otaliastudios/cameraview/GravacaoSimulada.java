package com.otaliastudios.cameraview;

import java.io.File;

/**
 * Plays the camera engine's part at the end of a recording (the host has no camera): the recorded
 * file is handed to the view's listeners as the engine does.
 */
public final class GravacaoSimulada {

    private GravacaoSimulada() {
    }

    public static void terminar(CameraView view, File arquivo) {
        VideoResult.Stub stub = new VideoResult.Stub();
        stub.file = arquivo;
        view.mCameraCallbacks.dispatchOnVideoTaken(stub);
    }
}
