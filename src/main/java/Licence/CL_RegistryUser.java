/*
 * Records and checks a per-machine licence in two stores: the user-root Java Preferences and the
 * CL_Licences entries. Each value is encoded with CL_Crypto.cr and read back with CL_Crypto.decr,
 * using the same number for a given entry on both sides. The preference values also carry, after a
 * "*", a machine fingerprint built from the MAC address. verifyKEYS drives the flow: when the
 * preferences hold no name and licence, it validates the file entries, the fingerprint and a CL_IP
 * count, then writes both stores through insertKEYS and shows a result image. The static
 * isLicenceOK flag is shared state written by insertKEYS, resetKEYS and verifyKEYS.
 */
package Licence;

import Application.Model.CL_Licences;
import Application.Model.CL_Parameters;

import Constants.CL_Constants;

import IP.CL_IP;

import Util.CL_Crypto;
import Util.CL_Dateformat;
import Util.CL_Mac;
import Util.CL_Path;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.util.Calendar;
import java.util.prefs.Preferences;

import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JLabel;

public class CL_RegistryUser implements CL_Constants {

  /**
   * Result of the last store write or check; insertKEYS sets it true, resetKEYS sets it false, and
   * verifyKEYS sets it from its outcome.
   */
  public static boolean isLicenceOK = false;

  /**
   * Writes the name and licence into both stores with no validation of its own; verifyKEYS calls
   * it only after its checks pass.
   */
  public static void insertKEYS(String _strName, String _strLicence) {
    //Code Date
    Calendar cal = Calendar.getInstance();
    // Stores today's date as yyyyMMdd, encoded with 29, under the BASE parameter.
    CL_Parameters.set("BASE", CL_Crypto.cr(CL_Dateformat.getyyyyMMdd().format(cal.getTime()), 29));
    //------------------------- 
    
    Preferences p = Preferences.userRoot();
    // Name and licence are suffixed with "*" plus the fingerprint, so getName and getLicence can
    // reject values read on a machine with a different MAC. The numbers 24 and 22 must match the
    // decr calls in those getters.
    p.put("EWNAMEKEY", CL_Crypto.cr(_strName+"*"+getLocalHostName(), 24));
    p.put("EWLICENCEKEY", CL_Crypto.cr(_strLicence+"*"+getLocalHostName(), 22));
    
    //INSERT DANS LE FICHIER KEYS
    CL_Licences.set("CRYPTO_A", CL_Crypto.cr(_strName, 26));
    // The numbers 26, 24 and 28 must match the decr calls at the top of verifyKEYS, or the values
    // will not round-trip.
    CL_Licences.set("CRYPTO_B", CL_Crypto.cr(_strLicence, 24));
    CL_Licences.set("CRYPTO_C", CL_Crypto.cr(getLocalHostName(), 28));
    
    isLicenceOK = true;
    
  }//insertKEYS
  
  /**
   * Blanks the same five entries that insertKEYS fills, apart from BASE, and clears the flag.
   */
  public static void resetKEYS() {
    
    Preferences p = Preferences.userRoot();
    p.put("EWNAMEKEY", "");
    p.put("EWLICENCEKEY", "");
    
    CL_Licences.set("CRYPTO_A", "");
    CL_Licences.set("CRYPTO_B", "");
    CL_Licences.set("CRYPTO_C", "");
    
    isLicenceOK = false;
    
  }//resetKEYS
  
  /**
   * Returns whether the licence is valid. On the first-launch path it may show a three-second
   * image dialog, or end the process.
   */
  public static boolean verifyKEYS() {
    
    //OBTENIR LES KEYS
    String sCryptoA = CL_Crypto.decr(CL_Licences.get("CRYPTO_A"), 26);
    String sCryptoB = CL_Crypto.decr(CL_Licences.get("CRYPTO_B"), 24);
    String sCryptoC = CL_Crypto.decr(CL_Licences.get("CRYPTO_C"), 28);
    
    // Returns false without a dialog when all licence-file entries decode empty while the
    // preferences still yield a name and licence for this machine.
    if( ( sCryptoA.equals("") && sCryptoB.equals("") && sCryptoC.equals("") ) && !getName().equals("") && !getLicence().equals("") ) {
      return false;
    }//end if
    
    //Premier lancement
    if( getName().equals("") && getLicence().equals("") ) {
      
      //controle Licence
      if( CL_Licence.controlLicence(null, sCryptoA, sCryptoB) ){
        
        // CRYPTO_C holds the fingerprint of the machine where the file was written, so a file
        // copied from another MAC falls to the rejection branch below.
        if( getLocalHostName().equals(sCryptoC) ) {
          
          //vérification IP
          CL_IP.install(sCryptoA, sCryptoB);
          
          // These three exact counts end the JVM after the rejection image. They are tested before
          // any limit comparison.
          if( CL_IP.getCount() == 9999 || CL_IP.getCount() == 99999 || CL_IP.getCount() == 999999 ) {
            //Affichage
            JDialog f = new JDialog();
            f.setTitle("LICENCE.XML");
            f.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
            JLabel lblImg = new JLabel(new ImageIcon(Toolkit.getDefaultToolkit().getImage(CL_Path.getDefault() + "Images/notok.gif"))); 
            lblImg.setPreferredSize(new Dimension(100, 100));
            f.add(lblImg, BorderLayout.CENTER);
            f.pack();
            f.setLocationRelativeTo(null);
            f.setResizable(false);
            f.setVisible(true); 
            // Holds the calling thread for three seconds while the image is visible. An interrupt
            // ends the wait early and is ignored.
            try{Thread.sleep(3000);}catch( InterruptedException ie ){}
            f.setVisible(false);
            System.exit(0);
          }
          
          // Characters 2–3 of the name select the limit. "SI" or "EN" compare the count with
          // CL_IP.getMax(); any other name carries its own limit.
          if( sCryptoA.substring(2,4).equals("SI") || sCryptoA.substring(2,4).equals("EN") ) {
            if( CL_IP.getCount() <= CL_IP.getMax() ) {
              insertKEYS(sCryptoA, sCryptoB);
              isLicenceOK = true;
              
              //Affichage
              JDialog f = new JDialog();
              f.setTitle("LICENCE.XML");
              f.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
              JLabel lblImg = new JLabel(new ImageIcon(Toolkit.getDefaultToolkit().getImage(CL_Path.getDefault() + "Images/ok.gif"))); 
              lblImg.setPreferredSize(new Dimension(100, 100));
              f.add(lblImg, BorderLayout.CENTER);
              f.pack();
              f.setLocationRelativeTo(null);
              f.setResizable(false);
              f.setVisible(true); 
              try{Thread.sleep(3000);}catch( InterruptedException ie ){}
              f.setVisible(false);
              
            }else {
              isLicenceOK = false;
              
              //Affichage
              JDialog f = new JDialog();
              f.setTitle("LICENCE.XML");
              f.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
              JLabel lblImg = new JLabel(new ImageIcon(Toolkit.getDefaultToolkit().getImage(CL_Path.getDefault() + "Images/notok.gif"))); 
              lblImg.setPreferredSize(new Dimension(100, 100));
              f.add(lblImg, BorderLayout.CENTER);
              f.pack();
              f.setLocationRelativeTo(null);
              f.setResizable(false);
              f.setVisible(true); 
              try{Thread.sleep(3000);}catch( InterruptedException ie ){}
              f.setVisible(false);
              
            }
          }else {
            // The limit is the number between index 2 and the first "-" of the name. For example,
            // "AB5-X" gives 5, so counts 0 to 5 are accepted. A name without "-" or without digits
            // there makes indexOf or parseInt throw.
            if( CL_IP.getCount() >= 0 && CL_IP.getCount() <= Integer.parseInt( sCryptoA.substring(2, sCryptoA.indexOf("-")) ) ) {
              insertKEYS(sCryptoA, sCryptoB);
              isLicenceOK = true;
              
              //Affichage
              JDialog f = new JDialog();
              f.setTitle("LICENCE.XML");
              f.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
              JLabel lblImg = new JLabel(new ImageIcon(Toolkit.getDefaultToolkit().getImage(CL_Path.getDefault() + "Images/ok.gif"))); 
              lblImg.setPreferredSize(new Dimension(100, 100));
              f.add(lblImg, BorderLayout.CENTER);
              f.pack();
              f.setLocationRelativeTo(null);
              f.setResizable(false);
              f.setVisible(true); 
              try{Thread.sleep(3000);}catch( InterruptedException ie ){}
              f.setVisible(false);
              
            }else {
              isLicenceOK = false;
              
              //Affichage
              JDialog f = new JDialog();
              f.setTitle("LICENCE.XML");
              f.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
              JLabel lblImg = new JLabel(new ImageIcon(Toolkit.getDefaultToolkit().getImage(CL_Path.getDefault() + "Images/notok.gif"))); 
              lblImg.setPreferredSize(new Dimension(100, 100));
              f.add(lblImg, BorderLayout.CENTER);
              f.pack();
              f.setLocationRelativeTo(null);
              f.setResizable(false);
              f.setVisible(true); 
              try{Thread.sleep(3000);}catch( InterruptedException ie ){}
              f.setVisible(false);
            }
          }
          
        }else {
          isLicenceOK = false;
          
          //Affichage
          JDialog f = new JDialog();
          f.setTitle("LICENCE.XML");
          f.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
          JLabel lblImg = new JLabel(new ImageIcon(Toolkit.getDefaultToolkit().getImage(CL_Path.getDefault() + "Images/notok.gif"))); 
          lblImg.setPreferredSize(new Dimension(100, 100));
          f.add(lblImg, BorderLayout.CENTER);
          f.pack();
          f.setLocationRelativeTo(null);
          f.setResizable(false);
          f.setVisible(true); 
          try{Thread.sleep(3000);}catch( InterruptedException ie ){}
          f.setVisible(false);
        } 
        
      }else {
        isLicenceOK = false;
        
        //Affichage
        JDialog f = new JDialog();
        f.setTitle("LICENCE.XML");
        f.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
        JLabel lblImg = new JLabel(new ImageIcon(Toolkit.getDefaultToolkit().getImage(CL_Path.getDefault() + "Images/notok.gif"))); 
        lblImg.setPreferredSize(new Dimension(100, 100));
        f.add(lblImg, BorderLayout.CENTER);
        f.pack();
        f.setLocationRelativeTo(null);
        f.setResizable(false);
        f.setVisible(true); 
        try{Thread.sleep(3000);}catch( InterruptedException ie ){}
        f.setVisible(false);
      }
      
    }else {
      // Reached when either preference value is non-empty. The stored preference pair is validated
      // directly, without the fingerprint comparison against CRYPTO_C, the CL_IP count or a
      // dialog.
      isLicenceOK = CL_Licence.controlLicence(null, getName(), getLicence());
    }//end if
    
    return isLicenceOK;

  }//verifyKEYS
  
  /**
   * Returns the stored name, or "" when the fingerprint after the last "*" differs from this
   * machine's.
   */
  public static String getName() {
    String sCryptoA = "";
    String sCryptoC = "";
    
    Preferences p = Preferences.userRoot();
    sCryptoA = CL_Crypto.decr(p.get("EWNAMEKEY", ""), 24);
    // Without a "*", lastIndexOf gives -1, so the whole decoded text is compared with the
    // fingerprint.
    sCryptoC = sCryptoA.substring(sCryptoA.lastIndexOf("*")+1, sCryptoA.length());
    
    if( !sCryptoC.equals(getLocalHostName()) ) {
      return "";
    }//end if
    
    // Takes the part before the last "*", so a name that itself contains "*" is kept whole.
    return sCryptoA.substring(0, sCryptoA.lastIndexOf("*"));
  }
  
  /**
   * Same scheme as getName, but for the licence entry and with decode number 22.
   */
  public static String getLicence() {
    String sCryptoB = "";
    String sCryptoC = "";
    
    Preferences p = Preferences.userRoot();
    sCryptoB = CL_Crypto.decr(p.get("EWLICENCEKEY", ""), 22);
    sCryptoC = sCryptoB.substring(sCryptoB.lastIndexOf("*")+1, sCryptoB.length());
    
    if( !sCryptoC.equals(getLocalHostName()) ) {
      return "";
    }//end if
    
    return sCryptoB.substring(0, sCryptoB.lastIndexOf("*"));
  }
  
  /**
   * Fingerprint derived only from CL_Mac.getMacAddress(). It stays stable only while that address
   * does.
   */
  public static String getLocalHostName() {
    String sMac = CL_Mac.getMacAddress();
    
    // Joins ten single-character substitutions of the MAC with "-". For example, MAC "0A" gives
    // "9A-0A-5A-0A-0A-0A-0A-0A-0A-0A", because only the first and third replace a character
    // present in it.
    return new StringBuilder(sMac.replace("0", "9")).append("-")
                               .append(sMac.replace("2", "3")).append("-")
                               .append(sMac.replace("0", "5")).append("-")
                               .append(sMac.replace("7", "1")).append("-")
                               .append(sMac.replace("6", "7")).append("-")
                               .append(sMac.replace("E", "F")).append("-")
                               .append(sMac.replace("2", "8")).append("-")
                               .append(sMac.replace("3", "6")).append("-")
                               .append(sMac.replace("F", "E")).append("-")
                               .append(sMac.replace("1", "2"))
                               .toString();
  }
  
  
}//CL_RegistryUser
