/*
 * Encrypts a message through CryptoInteractorImpl once initClient has completed against the test
 * application. It then decrypts the stored text twice, once under the same message id and once
 * under another.
 */
package com.zalviren.carbon.provider.manager.firestore.crypto;

import com.zalviren.carbon.model.chatkit.Message;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/** A chat message's text is stored encrypted and read back as it was written, only under its own id. */
@RunWith(RobolectricTestRunner.class)
public class CryptoInteractorImplTest {

    private static Message message(String id, String text) {
        Message message = new Message();
        message.setId(id);
        message.setText(text);
        return message;
    }

    @Test
    public void aMessageDecryptsToItsTextUnderItsOwnIdOnly() {
        CryptoInteractorImpl crypto = new CryptoInteractorImpl();
        crypto.initClient(RuntimeEnvironment.getApplication()).blockingAwait();

        // The non-ASCII text checks that the round trip keeps characters beyond ASCII, and the
        // stored form must differ from the plain text.
        String stored = crypto.encryptMessage(message("m1", "See you at 10, Grüße")).blockingGet().getText();
        assertNotEquals("See you at 10, Grüße", stored);

        Message read = crypto.decryptMessage(message("m1", stored)).blockingGet();
        assertEquals("See you at 10, Grüße", read.getText());
        assertTrue(read.isDecrypted());
        // Decrypting the same stored text under id m2 must not give the plain text back, so the id
        // takes part in the encryption.
        assertNotEquals("See you at 10, Grüße", crypto.decryptMessage(message("m2", stored)).blockingGet().getText());
    }
}
