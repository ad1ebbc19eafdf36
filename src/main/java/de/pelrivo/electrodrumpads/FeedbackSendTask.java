/*
 * Posts the user's feedback to an HTTPS script on a background thread and reports the outcome on
 * the UI thread. It reads the email and feedback fields from Options, builds a URL-encoded form
 * body, trusts only the certificate read from the bundled file c.crt, and counts a response whose
 * first byte is '1' as success. Both branches cancel the progress dialog that
 * FeedbackSendDialogListener opened and null its field, then post a thanks, error or invalid-input
 * runnable.
 */
package de.pelrivo.electrodrumpads;

import android.os.Build;

import java.io.DataOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

class FeedbackSendTask implements Runnable {
    final FeedbackSendDialogListener dialogListener;

    FeedbackSendTask(FeedbackSendDialogListener feedbackSendDialogListener) {
        dialogListener = feedbackSendDialogListener;
    }

    public void run() {
        boolean succeed = false;
        String mail = dialogListener.options.emailInput.getText().toString().trim();
        String text = dialogListener.options.feedbackInput.getText().toString().trim();

        // Both trimmed values must be non-empty. Whitespace-only input takes the else branch and
        // never touches the network.
        if(mail.length() != 0 && text.length() != 0) {
            try {
                // compose post data
                String params = "f=" + URLEncoder.encode(text, "UTF-8");
                // Encoding stops an & or = typed by the user from splitting the form fields; for
                // example "a&b" is sent as "a%26b".
                params += "&e=" + URLEncoder.encode(mail, "UTF-8");
                params += "&a=" + com.badlogic.gdx.Gdx.app.getVersion();
                params += "&d=" + URLEncoder.encode(Build.MODEL, "UTF-8");

                // open certificate (needed for HTTPS)
                InputStream certIn = com.badlogic.gdx.Gdx.files.internal("c.crt").read(2048);

                Certificate ca;

                try
                {
                    CertificateFactory cf = CertificateFactory.getInstance("X.509");
                    ca = cf.generateCertificate(certIn);
                }
                finally
                {
                    // close the certificate
                    certIn.close();
                }

                // load(null, null) creates an empty keystore, which must be initialised before
                // setCertificateEntry. With only this entry, the trust manager rejects servers
                // whose chain does not lead to the bundled certificate.
                KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
                keyStore.load(null, null);
                keyStore.setCertificateEntry("ca", ca);

                TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                tmf.init(keyStore);

                SSLContext sslContext = SSLContext.getInstance("TLS");
                sslContext.init(null, tmf.getTrustManagers(), null);

                // connect to feedback script
                URL url = new URL("https://feedback.example/apps/drumpads/electro/feedback.php");
                HttpsURLConnection urlConnection = (HttpsURLConnection)url.openConnection();
                urlConnection.setSSLSocketFactory(sslContext.getSocketFactory());
                urlConnection.setRequestMethod("POST");
                urlConnection.setDoInput(true);
                urlConnection.setDoOutput(true);
                urlConnection.setUseCaches(false);

                // the posted data
                urlConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                // writeBytes sends one byte per char, so the character count of params equals the
                // number of bytes written.
                urlConnection.setRequestProperty("Content-Length", "" + params.length());
                DataOutputStream postStream = new DataOutputStream(urlConnection.getOutputStream());
                postStream.writeBytes(params);
                postStream.flush();
                postStream.close();

                // get output
                InputStream inputStream = urlConnection.getInputStream();
                // Only one byte is read. Any other byte, or -1 for an empty body, leaves succeed
                // false, as does any exception thrown above.
                if(inputStream.read() == '1')	// first response byte '1' means success
                {
                    succeed = true;
                }
            } catch(Exception ex) {
                // any error counts as failure
                ex.printStackTrace();
            }

            // close dialog
            dialogListener.options.progressDialog.cancel();
            dialogListener.options.progressDialog = null;

            if(succeed == true)	// show information
            {
                dialogListener.options.runOnUiThread(new FeedbackThanksRunnable(this));
            }
            else
            {
                dialogListener.options.runOnUiThread(new FeedbackErrorRunnable(this));
            }

            // The input references are dropped only after a send attempt. The incomplete-input
            // branch below leaves them set.
            dialogListener.options.emailInput = null;
            dialogListener.options.feedbackInput = null;
        }
        else	// the entered feedback was incomplete
        {
            dialogListener.options.progressDialog.cancel();
            dialogListener.options.progressDialog = null;
            dialogListener.options.runOnUiThread(new FeedbackInvalidInputRunnable(this));
        }
    }
}
