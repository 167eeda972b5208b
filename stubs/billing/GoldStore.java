/*
 * Stand-in for the in-app gold store (a billing service): it is opened with the place it was
 * opened from and answers every purchase unpaid, so no gold is granted.
 */
package billing;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class GoldStore {
	public interface PurchaseListener {
		/** pGold is the gold bought; it counts only when pPaid is true. */
		void onPurchaseFinished(boolean pPaid, int pGold);
	}

	private static final List<String> sOpenedFrom = new ArrayList<String>();

	public static void open(Context pContext, String pFrom, PurchaseListener pListener) {
		sOpenedFrom.add(pFrom);
		pListener.onPurchaseFinished(false, 0);
	}

	public static List<String> getOpenedFrom() {
		return sOpenedFrom;
	}
}
