/*
 * Shows a titled, fixed-size window that paints a shared splash image with the major version
 * number on top of it. The image and the imageLoaded flag are public static fields that code
 * outside this class sets; paint draws nothing until the flag is true. The caller sizes and places
 * the window with positionAtCenter.
 */
package SplashScreen;

import Constants.CL_Constants;

import Util.CL_Path;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.WindowEvent;
import java.awt.event.WindowFocusListener;

import javax.swing.JFrame;

/**
 * SplashScreen
 */
public class CL_SplashScreen extends JFrame implements CL_Constants {
  private static final long serialVersionUID = -5734243938589578280L;

  public static Image splashImage = null;
  public static boolean imageLoaded = false;
  
  public CL_SplashScreen() {
    this.setTitle("EasyWebcamIP");
    this.setIconImage(Toolkit.getDefaultToolkit().getImage( CL_Path.getDefault() + "Images/splashimage.gif" ) );
    this.setUndecorated(false);
    this.setResizable(false);
    
    // Focus changes trigger a full repaint so the splash is redrawn whenever the window is focused
    // or unfocused.
    this.addWindowFocusListener( new WindowFocusListener() {
      public void windowGainedFocus(WindowEvent arg0) {
        repaint();
      }
      public void windowLostFocus(WindowEvent arg0) {
        repaint();
      }
    } );
    
  }//CL_SplashScreen

  /**
   * Positionner au centre de l'écran
   * 
   * @param width largeur de fenêtre
   * @param height hauteur de fenêtre
   */
  public void positionAtCenter(int width, int height) {
    Toolkit toolkit = Toolkit.getDefaultToolkit();
    Dimension screenSize = toolkit.getScreenSize();
    // Centers the window, e.g. a 1920x1080 screen with a 400x300 window gives x=760, y=390.
    this.setBounds((screenSize.width - width) / 2, (screenSize.height - height) / 2, width, height);
  }//positionAtCenter

  public void paint(Graphics g) {
    if( imageLoaded ) {
      g.drawImage(splashImage, 0, 0, null);
      g.setColor(Color.BLACK);
      g.setFont(FONT_ARIAL_PLAIN_62);
      // Draws only the part of VERSION before its first dot, e.g. "3.2" gives "3". The baseline
      // sits 50 pixels below the image's middle, so a 200-pixel-high image puts it at y=150.
      g.drawString(VERSION.substring(0, VERSION.indexOf(".")), 80, (splashImage.getHeight(null) / 2 + 20) + 30);
    }//if
    
  }//paint
  
  public void update(Graphics g) {
    paint(g); //pas de clignotement à l'affichage
  }//update
  
}//CL_SplashScreen
