// Stands in for the Newland ME3x reader driver (com.newland.me.ME3xDriver, loaded by that name): it reads the card a run hands it.
package com.newland.me;

import com.newland.mtype.ProcessTimeoutException;
import com.newland.mtypex.bluetooth.BlueToothV100ConnParams;

import java.util.concurrent.TimeUnit;

public class ME3xDriver {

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

	/** The stand-in opens no link: any address connects. */
	public void connect(BlueToothV100ConnParams params) {
	}

	public void disconnect() {
	}

	/** Gives the handed card; with none, the read times out at once instead of after the given time. */
	public Card readCard(long timeout, TimeUnit unit) {
		if (card == null) {
			throw new ProcessTimeoutException("no card within " + timeout + " " + unit);
		}
		return card;
	}
}
