package pl.com.galmelix.crypto.library.adapters;

import pl.com.galmelix.crypto.library.properties.SigningProperties;
import pl.com.galmelix.crypto.library.wrappers.CertificateInfoWrapperFactory;
import pl.com.galmelix.crypto.library.wrappers.SigningResultWrapper;
import pl.com.galmelix.crypto.provider.PasswordContainer;

/**
 * Base of the signers: the properties of the signature being made, the
 * passwords of the keys, the result reported back and the numbered steps
 * (0 time stamp, 1 signing with the key, 2 writing the signature, 8 content
 * time stamp), told to the step listener when one is set.
 */
public abstract class SigningAdapter {

	/**
	 * These fields are set before signing and read by subclasses; nothing here checks that they
	 * were set.
	 */
	protected SigningProperties signingProperties;
	protected PasswordContainer passwordContainer;
	protected SigningResultWrapper resultWrapper;
	/**
	 * This may stay null. startStep and finishStep then do nothing, so signers can call them
	 * without checking.
	 */
	private StepListener stepListener;

	/** Told when a numbered step starts and ends. */
	public interface StepListener {
		void startStep(int step);

		void finishStep(int step);
	}

	public void setStepListener(StepListener stepListener) {
		this.stepListener = stepListener;
	}

	public void setPasswordContainer(PasswordContainer passwordContainer) {
		this.passwordContainer = passwordContainer;
	}

	/** @param resultWrapper receives what the signer reports, may be null */
	public void setResultWrapper(SigningResultWrapper resultWrapper) {
		this.resultWrapper = resultWrapper;
	}

	/**
	 * Sets the factory of the certificate wrappers of certificate paths; signers
	 * that build no certificate paths ignore it.
	 */
	public void setCertificateInfoFactory(CertificateInfoWrapperFactory certificateInfoFactory) {
	}

	protected void startStep(int step) {
		if (stepListener != null)
			stepListener.startStep(step);
	}

	protected void finishStep(int step) {
		if (stepListener != null)
			stepListener.finishStep(step);
	}
}
