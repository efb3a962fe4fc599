/*
 * Declares an empty class with no fields or methods.
 */
package com.rallemex.analyzer_hd.bean;

public class BodyCompositionInfos {
	
}
