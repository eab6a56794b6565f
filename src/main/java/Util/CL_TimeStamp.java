package Util;

import Constants.CL_Constants;

import Licence.CL_RegistryUser;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JOptionPane;

//------------------------------------------------------------------------------
//
//              CLASSE CL_TimeStamp
//
//------------------------------------------------------------------------------

public class CL_TimeStamp implements CL_Constants {
	 
	//////////////////////////////////////////////////////
	// SEMI CONSTANTES
	//////////////////////////////////////////////////////
	// Adresse pour récuperer l'heure du serveur Activation
	private static String URL_TIMESTAMP = "https://activation.software-vendor.example/time.aspx";

	//////////////////////////////////////////////////////
	// METHODES
	//////////////////////////////////////////////////////
	
	/**
	 * Compare la date du serveur avec la date de fin de la licence, le serveur sert de reférence
	 * @return boolean true si la date du serveur précède la date de fin de la licence, false sinon
	 */
	public static boolean isLicenceExpired() {

	   String sUser = CL_RegistryUser.getName();
	   // Si la licence appartient aux contrats de maintenance , on ne vérifie rien
	   if (
	      sUser.substring(2,sUser.indexOf("-")).equals("GR") 
	      || sUser.substring(2,sUser.indexOf("-")).equals("EN") 
	      || sUser.substring(2,sUser.indexOf("-")).equals("SI")) {
	      return false;
	   }
	   
		Date d1 = null , d2 = null;		
		
		try {
         try {
            // Cas ou la date est au format jj/mm/aaaa recuperé sur le serveur
            d1 = DATEFORMATddMMyyyy.parse( getTimeOnLine() );
         } catch (ParseException e1) {
            // Cas ou la date est au format mm/aaaa recupéré sur le serveur
            d1 = DATEFORMATMMyyyy.parse( getTimeOnLine() );
         }
         d2 = DATEFORMATMMyyyy.parse( sUser.substring( sUser.length()-6 ) ); // Date de la fin de la licence
         
      } catch (ParseException e) {
         JOptionPane.showMessageDialog(null, e.getMessage(),	"EasyWebcamIP", JOptionPane.INFORMATION_MESSAGE);
			System.exit(0);
		}
		return d1.before(d2);
	}
	

   /**
    * Nombre de jours restant avant expiration de la licence ? le serveur sert de reférence
    * @param _user Code Utilisateur
    * @return int nombre de jours restants, 0 si le code utilisateur est vide
    */
	public static int getTimeLeft(String _user) {

	   int d = 0;
	   
	   if(_user.equals("")) {
	      return d;
	   }

	   Date d1 = null,  d2 = null;
		
		try {
			try {
         	// Cas ou la date est au format jj/mm/aaaa recupéré sur le serveur
				d1 = DATEFORMATddMMyyyy.parse( getTimeOnLine() );
			} catch (ParseException e1) {
				// Cas ou la date est au format mm/aaaa recupéré sur le serveur
				d1 = DATEFORMATMMyyyy.parse( getTimeOnLine() );
			}
			// Cas ou la date est au format MMaaaa ( fin du code utilisateur )			
			d2 = DATEFORMATMMyyyy.parse( _user.substring( _user.length()-6 ) ); // Date de la fin de la licence

		} catch (ParseException e) {
         JOptionPane.showMessageDialog(null, e.getMessage(),	"EasyWebcamIP", JOptionPane.INFORMATION_MESSAGE);
			System.exit(0);
		}

		d = calculateDifference(d2, d1);
		
      // Cas ou c'est une licence ou contrat de maintenance
      if( 
          _user.substring(2,_user.indexOf("-")).equals("GR")
          || _user.substring(2,_user.indexOf("-")).equals("EN") 
          || _user.substring(2,_user.indexOf("-")).equals("SI")
          ) {
		   while( d <= 0 ) d += 365;
		}
		return d;
	}

	/**
	 * Récupere l'heure du serveur Activation
	 * @return Date de sur le serveur format jj/mm/aaaa
	 */
	public static String getTimeOnLine() {
		String sResult = null;
		BufferedReader in = null;

		try {
			URL homepage = new URL(URL_TIMESTAMP);
			URLConnection myConnection = homepage.openConnection();
			// Récupération de la réponse du serveur
			in = new BufferedReader(new InputStreamReader(myConnection
					.getInputStream()));
			String inputLine = null;
			while ((inputLine = in.readLine()) != null) {
				// Détection du pattern entre DDD
				Pattern myPattern = Pattern.compile("DDD[0-9/]+DDD");
				Matcher myMatcher = myPattern.matcher(inputLine);
				while (myMatcher.find()) {
					// Récupération de la date
					Pattern myPattern2 = Pattern.compile("[0-9/]+");
					Matcher myMatcher2 = myPattern2.matcher(myMatcher.group());
					while (myMatcher2.find()) {
						sResult = myMatcher2.group();
					}
				}
			}
		} catch (Exception e) {

			JOptionPane.showMessageDialog(null, e.getMessage(),	"EasyWebcamIP", JOptionPane.INFORMATION_MESSAGE);
			System.exit(0);

		} finally {
			try {
				if (in != null)
					in.close();
			} catch (IOException e) {

			}
		}
		return sResult;
	}

   /**
    * Effectue la différence en nombre de jours entre deux dates données
    * @param first Date dont on soustrait la seconde
    * @param second Date soustraite
    * @return int la différence en nombre de jours
    */
	private static int calculateDifference(Date first, Date second) {
 
       int difference = 0;
       
		Calendar cA = Calendar.getInstance();
		Calendar cB = Calendar.getInstance();
 
		cA.setTime(first);
		cB.setTime(second);
		
		difference = ( 
		               ( 
		                  ( cA.get(Calendar.YEAR) - cB.get(Calendar.YEAR) ) 
		               ) * 365 
		             ) + ( 
		                     cA.get(Calendar.DAY_OF_YEAR) - cB.get(Calendar.DAY_OF_YEAR) 
		                 );

		return difference;
	}
}
