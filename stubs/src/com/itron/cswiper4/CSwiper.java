// Stands in for the itron audio-jack card reader SDK (com.itron.cswiper4.CSwiper): it reads the card a run hands it.
package com.itron.cswiper4;

import android.content.Context;

public class CSwiper {

	/** The card the next read gives, set by a run. While it is null no card comes and the read times out. */
	public static Card card;

	public static class Card {
		public String pan, track2, track3, expiryDate, cardSequenceNumber, icData;

		public Card(String pan, String track2, String track3, String expiryDate, String cardSequenceNumber, String icData) {
			this.pan = pan;
			this.track2 = track2;
			this.track3 = track3;
			this.expiryDate = expiryDate;
			this.cardSequenceNumber = cardSequenceNumber;
			this.icData = icData;
		}
	}

	/** What the reader tells the app while it reads. */
	public interface CSwiperStateChangedListener {
		void onWaitingForCardSwipe();

		void onTimeout();
	}

	private CSwiperStateChangedListener listener;
	private boolean deleted;

	private CSwiper(CSwiperStateChangedListener listener) {
		this.listener = listener;
	}

	public static CSwiper GetInstance(Context context, CSwiperStateChangedListener listener) {
		return new CSwiper(listener);
	}

	public String getKSN() {
		return "FFFF0000000000000001";
	}

	/** Releases the reader; this instance reads no card after it. */
	public void deleteCSwiper() {
		deleted = true;
	}

	public void unregisterServiceReceiver() {
	}

	/** Gives the handed card; with none, the read times out at once and gives null. */
	public Card readCard() {
		if (deleted)
			return null;
		listener.onWaitingForCardSwipe();
		if (card == null) {
			listener.onTimeout();
		}
		return card;
	}
}
