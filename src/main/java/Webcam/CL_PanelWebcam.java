/*
 * Panel that draws the latest image passed to loadImage at its top-left corner, unscaled.
 * loadImage stores the image and requests a repaint, and nothing is drawn until the first image
 * arrives.
 */
package Webcam;

import java.awt.Graphics;
import java.awt.image.BufferedImage;

import javax.swing.JPanel;

//------------------------------------------------------------------------------
//
//              CLASSE CL_PanelWebcam
//
//------------------------------------------------------------------------------

public class CL_PanelWebcam extends JPanel {

	private static final long serialVersionUID = 1L;

	// Dernière image reçue
	private BufferedImage m_image = null;

	public void loadImage(BufferedImage _image) {
		m_image = _image;
		repaint();
	}

	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		if (m_image != null) g.drawImage(m_image, 0, 0, null);
	}
}
