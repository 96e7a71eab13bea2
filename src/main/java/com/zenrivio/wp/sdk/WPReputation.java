package com.zenrivio.wp.sdk;

/**
 * Contains helper methods to interpret IP reputation.
 */
public class WPReputation {
	/**
	 * Normalized risk levels.
	 */
	public enum Risk {
		/** Minimal risk. */
		Minimal,
		/** Unverified reputation. */
		Unverified,
		/** Moderate risk. */
		Medium,
		/** High risk. */
		High
	}

	/**
	 * Defines the possible values of the risk score.
	 */
	public enum ScoreRange {
		/** Minimal risk, low end of the range. */
		MinimalLow(0),
		/** Minimal risk, upper end of range. */
		MinimalHigh(14),
		/** Unverified IP reputation, low end of the range. */
		UnverifiedLow(15),
		/** Unverified IP reputation, upper end of the range. */
		UnverifiedHigh(29),
		/** Medium risk, low end of the range. */
		MediumLow(30),
		/** Medium risk, upper end of the range. */
		MediumHigh(49),
		/** High risk, low end of the range. */
		HighLow(50),
		/** High risk, upper end of the range. */
		HighHigh(127),;

		private ScoreRange(final int value) {
			mValue = value;
		}

		/**
		 * Returns the value of this score limit.
		 * 
		 * @return The value of this score limit.
		 */
		public int value() {
			return mValue;
		}

		private final int mValue;
	}

	/**
	 * Checks of the risk score is negative.
	 * 
	 * @param aScore
	 *            The risk score.
	 * @return True is the score is negative, false otherwise.
	 */
	public static boolean isNegative(final int aScore) {
		return aScore < 0;
	}

	/**
	 * Normalizes the risk score and returns the risk level.
	 * 
	 * <p>
	 * Negative scores are treated by their absolute value.
	 * </p>
	 * 
	 * @param aScore
	 *            The risk score.
	 *            
	 * @return The normalized risk value.
	 */
	public static Risk riskFromScore(final int aScore) {
		Risk risk = Risk.High;
		int score = (aScore >= WPReputation.ScoreRange.MinimalLow.value()) ? aScore: -aScore;

		if (score < WPReputation.ScoreRange.UnverifiedLow.value())
			risk = Risk.Minimal;
		else if (score < WPReputation.ScoreRange.MediumLow.value())
			risk = Risk.Unverified;
		else if (score < WPReputation.ScoreRange.HighLow.value())
			risk = Risk.Medium;
		return risk;
	}
}
