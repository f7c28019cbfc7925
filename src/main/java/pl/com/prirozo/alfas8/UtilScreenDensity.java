/*
 * Lists screen density classes as a plain enum with no stored values.
 */
package pl.com.prirozo.alfas8;

enum UtilScreenDensity { 
	DensityLow
,	DensityMedium
,	DensityHigh
,	DensityUnknown
};
