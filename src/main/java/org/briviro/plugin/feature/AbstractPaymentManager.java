package org.briviro.plugin.feature;

import java.util.ArrayList;
import java.util.List;

/**
 * 支付管理：收集各计费插件。
 */
public abstract class AbstractPaymentManager {

	/**
	 * A billing plug-in that takes part in a payment.
	 */
	public interface Payment {
		/**
		 * Returns a display name for the plug-in.
		 */
		String getPaymentName();

		/**
		 * Starts a payment; its result comes back as message 61698 (paid) or 61699 (failed).
		 */
		void pay();
	}

	private final List<Payment> payments = new ArrayList<Payment>();

	public void addPayment(Payment payment) {
		payments.add(payment);
	}

	/**
	 * Returns this list itself, not a copy; activation always pays through its first entry.
	 */
	public List<Payment> getPayments() {
		return payments;
	}
}
