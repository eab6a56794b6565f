// STAND-IN for the webcam (a device that this machine does not have): webcam-capture's own dummy driver
// gives the frames, then EasyWebcamIP starts as usual. stubs/start runs this file.

import Application.CL_Application;

import com.github.sarxos.webcam.Webcam;
import com.github.sarxos.webcam.ds.dummy.WebcamDummyDriver;

public class CL_DummyCamera {

	public static void main(String[] args) {
		Webcam.setDriver(new WebcamDummyDriver(1));
		CL_Application.main(args);
	}
}
