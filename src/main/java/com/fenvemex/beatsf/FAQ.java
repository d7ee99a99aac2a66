package com.fenvemex.beatsf;

/**
 * This class is a class to hold data relevant to a "FAQ" object 
 */
public class FAQ
{
	/********************************* OBJECTS ********************************/
	String faqQuestion = "";
	/**
	 * Empty defaults mean a row never gets null text.
	 */
	String faqAnswer = "";
} // end FAQ
