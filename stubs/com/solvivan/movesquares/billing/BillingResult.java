// Stand-in for the billing helper's result: a response code (0 is success) and a message.
package com.solvivan.movesquares.billing;

public final class BillingResult {
	private final int response;
	private final String message;

	public BillingResult(int response, String message) {
		this.response = response;
		this.message = message;
	}

	public boolean isSuccess() {
		return response == 0;
	}

	public boolean isFailure() {
		return !isSuccess();
	}

	public String toString() {
		return message + " (response: " + response + ")";
	}
}
