/*
 * Holds application-wide constants: version and product strings, AWT fonts, shared date formats,
 * web addresses that callers complete with a query value, a local upgrade file path, and key names
 * built from a common prefix. Every value is a static field of one interface, so classes read it
 * by qualified name or by implementing the interface. Most fields are compile-time constants,
 * while the fonts, date formats and upgrade path are created when the interface is first
 * initialized.
 */
package Constants;

import Util.CL_Path;

import java.awt.Font;
import java.text.DateFormat;
import java.text.SimpleDateFormat;

/**
 * Interface fields are implicitly public, static and final, so the explicit modifiers below change
 * nothing, and an implementing class can use these names without the CL_Constants qualifier.
 */
public interface CL_Constants {

    /**
     * VERSION, SOFTWARE and PREFIX1 are compile-time constants, so the compiler copies their
     * values into every class that reads them; after editing one, dependent classes must be
     * recompiled or they keep the old value.
     */
    public static final String	VERSION						= "2024.10.16";								// YYYY.MM.DD
    public static final String	SOFTWARE					= "EasyWebcamIP";
    public static final String	PREFIX1						= "EW";


    /**
     * These fonts share one family name and differ only in style and point size; if that family is
     * not installed, AWT substitutes a default font rather than failing, so only the size and
     * style are guaranteed.
     */
    public static final Font	FONT_ARIAL_PLAIN_11			= new Font("Arial Unicode MS", Font.PLAIN, 11);
    public static final Font	FONT_ARIAL_PLAIN_12			= new Font("Arial Unicode MS", Font.PLAIN, 12);
    public static final Font	FONT_ARIAL_PLAIN_13			= new Font("Arial Unicode MS", Font.PLAIN, 13);
    public static final Font	FONT_ARIAL_PLAIN_14			= new Font("Arial Unicode MS", Font.PLAIN, 14);
    public static final Font	FONT_ARIAL_PLAIN_16			= new Font("Arial Unicode MS", Font.PLAIN, 16);
    public static final Font	FONT_ARIAL_PLAIN_62			= new Font("Arial Unicode MS", Font.PLAIN, 62);
    public static final Font	FONT_ARIAL_BOLD_11			= new Font("Arial Unicode MS", Font.BOLD, 11);
    public static final Font	FONT_ARIAL_BOLD_12			= new Font("Arial Unicode MS", Font.BOLD, 12);
    public static final Font	FONT_ARIAL_BOLD_13			= new Font("Arial Unicode MS", Font.BOLD, 13);
    public static final Font	FONT_ARIAL_BOLD_14			= new Font("Arial Unicode MS", Font.BOLD, 14);
    public static final Font	FONT_ARIAL_BOLD_16			= new Font("Arial Unicode MS", Font.BOLD, 16);
    public static final Font	FONT_ARIAL_BOLD_18			= new Font("Arial Unicode MS", Font.BOLD, 18);
    public static final Font	FONT_ARIAL_BOLD_20			= new Font("Arial Unicode MS", Font.BOLD, 20);
    public static final Font	FONT_ARIAL_BOLD_24			= new Font("Arial Unicode MS", Font.BOLD, 24);
    public static final Font	FONT_ARIAL_BOLD_32			= new Font("Arial Unicode MS", Font.BOLD, 32);
    public static final Font	FONT_COURIER_PLAIN_12		= new Font("Courier", Font.PLAIN, 12);

    /**
     * SimpleDateFormat keeps mutable state while formatting and parsing, so each shared instance
     * must be used by only one thread at a time; each also keeps the JVM default locale and time
     * zone in effect when it was created.
     */
    public static final DateFormat	DATEFORMATHHmm				= new SimpleDateFormat("HH:mm");									//	HH:mm                       14:53 (h24)
    public static final DateFormat	DATEFORMATHHmmss			= new SimpleDateFormat("HH:mm:ss");									//	HH:mm:ss                    14:53:09 (h24)
    public static final DateFormat	DATEFORMATMMyyyy			= new SimpleDateFormat("MMyyyy");									//	MMyyyy                      012001 (MM=month / dd=day / yyyy=year)
    public static final DateFormat	DATEFORMATyyyyMMdd			= new SimpleDateFormat("yyyyMMdd");									//	yyyyMMdd                    20011231 (yyyy=year / MM=month / dd=day)
    /**
     * The yyyyddMM variants put the day before the month: 31 January 2001 formats as 20013101, and
     * with default lenient parsing "20011231" reads as day 12 of month 31, which rolls over into a
     * later year instead of failing.
     */
    public static final DateFormat	DATEFORMATyyyyddMM			= new SimpleDateFormat("yyyyddMM");									//	yyyyddMM                    20013112 (yyyy=year / dd=day / MM=month)
    public static final DateFormat	DATEFORMATMMddyyyy			= new SimpleDateFormat("MM/dd/yyyy");								//	MM/dd/yyyy                  01/29/2001 (MM=month / dd=day / yyyy=year)
    public static final DateFormat	DATEFORMATddMMyyyy			= new SimpleDateFormat("dd/MM/yyyy");								//	dd/MM/yyyy                  29/01/2001 (dd=day / MM=month / yyyy=year)
    public static final DateFormat	DATEFORMATMMddyyyyHHmm		= new SimpleDateFormat("MM/dd/yyyy HH:mm");							//	MM/dd/yyyy HH:mm            01/29/2001 14:53 (h24)
    public static final DateFormat	DATEFORMATddMMyyyyHHmm		= new SimpleDateFormat("dd/MM/yyyy HH:mm");							//	dd/MM/yyyy HH:mm            29/01/2001 14:53 (h24)
    public static final DateFormat	DATEFORMATMMddyyyyHHmmss	= new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");						//	MM/dd/yyyy HH:mm:ss         01/29/2001 14:53:09 (h24)
    public static final DateFormat	DATEFORMATddMMyyyyHHmmss	= new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");						//	dd/MM/yyyy HH:mm:ss         29/01/2001 14:53:09 (h24)
    /**
     * Only the yyyyMMdd-ordered digit strings sort in time order as plain text; the day-first
     * variants do not.
     */
    public static final DateFormat	DATEFORMATyyyyMMddHHmm		= new SimpleDateFormat("yyyyMMddHHmm");								//	yyyyMMddHHmm                200101291453 (20=century / 01=year / MM=month / dd=day)
    public static final DateFormat	DATEFORMATyyyyddMMHHmm		= new SimpleDateFormat("yyyyddMMHHmm");								//	yyyyddMMHHmm                200129011453 (20=century / 01=year / dd=day / MM=month)
    public static final DateFormat	DATEFORMATyyyyMMddHHmmss	= new SimpleDateFormat("yyyyMMddHHmmss");							//	yyyyMMddHHmmss              20010129145309 (20=century / 01=year / MM=month / dd=day)
    public static final DateFormat	DATEFORMATyyyyddMMHHmmss	= new SimpleDateFormat("yyyyddMMHHmmss");							//	yyyyddMMHHmmss              20012901145309 (20=century / 01=year / dd=day / MM=month)


    /**
     * Each address ending in "LANGUAGE=" or "?" is a prefix to which callers append a language
     * code or query parameters; URL_ADVERTISING already carries PREFIX1 as its SOFTWARE value.
     */
    public static final String	URL_DOWNLOADS					= "https://www.vendor.example/downloads.aspx?LANGUAGE=";
    public static final String	URL_EUROPESOFTWARES			    = "https://www.vendor.example/default.aspx?LANGUAGE=";
    public static final String	URL_SOFTWARE					= "https://www.vendor.example/shareware-windows-macintosh-linux-solaris-easywebcamip/easywebcamip.aspx?LANGUAGE=";
    public static final String	URL_INSTALL					    = "https://activation.vendor.example/install.aspx?";
    public static final String	URL_SUPPORT					    = "https://e-commerce-support.vendor.example/default.aspx?LANGUAGE=";
    public static final String	URL_ADVERTISING				    = "https://redirections.vendor.example/redirections.aspx?SOFTWARE="+PREFIX1+"&LANGUAGE=";
    public static final String	URL_UPGRADE					    = "https://www.vendor.example/UPGRADE/easywebcamip.txt";
    public static final String	URL_TRANSLATE				    = "https://www.vendor.example/translations-TRANSLATIONS_XXX_XML-TXT/translation.aspx?LANGUAGE=";
    /**
     * This value calls CL_Path.getDefault once, during interface initialization, and joins its
     * result directly to the relative part with no separator added, so later changes to that
     * default are not reflected here.
     */
    public static final String	PATH_UPGRADE					= CL_Path.getDefault()+"Upgrade/easywebcamip.txt";

    /**
     * Each key name is PREFIX1 followed by a fixed suffix, so KEY is "EWKEY"; changing PREFIX1
     * renames all eight at once, and as constant expressions they are inlined into the classes
     * that read them.
     */
    public static final String	KEY								= PREFIX1+"KEY";
    public static final String	YEARKEY								= PREFIX1+"YEARKEY";
    public static final String	OKKEY 								= PREFIX1+"OKKEY";
    public static final String	NAMEKEY 							= PREFIX1+"NAMEKEY";
    public static final String	LICENCEKEY 							= PREFIX1+"LICENCEKEY";
    public static final String	HTTPKEY 							= PREFIX1+"HTTPKEY";
    public static final String	DECLAREDKEY 							= PREFIX1+"DECLAREDKEY";
    public static final String	PIRATEKEY 			 				= PREFIX1+"PIRATEKEY";
}
