package com.zenrivio.wp.sdk;

/**
 * Web Protection content categories. The ordinal of each constant is its bit
 * position in the hex category strings (policies and the "mhr" codes of a
 * rating): four categories per hex digit, counted from the right end.
 * 
 * <p>
 * {@link #RiskMinimalOrHigher} follows the last real category; it is the first
 * risk flag bit and is not accepted by {@link ReputationFilter}.
 * </p>
 */
public enum WPCategories {
	Category0, Category1, Category2, Category3, Category4, Category5, Category6, Category7,
	Category8, Category9, Category10, Category11, Category12, Category13, Category14, Category15,
	Category16, Category17, Category18, Category19, Category20, Category21, Category22, Category23,
	Category24, Category25, Category26, Category27, MalwareAdvice, Category29, Category30, Category31,
	Category32, Category33, Category34, Category35, Category36, Category37, Category38, Category39,
	Category40, Category41, Category42, Category43, Category44, Category45, Category46, Phishing,
	Category48, Category49, Category50, Category51, Category52, Category53, Category54, Category55,
	Category56, Category57, Category58, Category59, Category60, Category61, Category62, Category63,
	Category64, Category65, Category66, Category67, Category68, Category69, Category70, Category71,
	Category72, Category73, Category74, Category75, Category76, Category77, Category78, Category79,
	Category80, Category81, Category82, Category83, Category84, Category85, Category86, Category87,
	Category88, Category89, Category90, Category91, Category92, Category93, Category94, Category95,
	Category96, Category97, Category98, Category99, Category100, Category101, Category102, Category103,
	Category104, Category105, Category106, Category107, Category108, Category109, Category110, Category111,
	Category112, Category113, Category114, Category115, Category116, Category117, Category118, Category119,
	Category120, Category121, Category122, Category123, Category124, Category125, Category126, Category127,
	/** First risk flag bit, after every category. */
	RiskMinimalOrHigher
}
