package pl.com.galmelix.crypto.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Test;

import pl.com.galmelix.common.security.password.PasswordChars;

public class PasswordContainerTest {

    /**
     * A provider that finds the password wrong clears it and asks again: a fixed password then gives up.
     * KeyCertInfo can't be made here (its string table is shipped empty); passwords are kept per item
     * object, so null stands for the item.
     */
    @Test
    public void passwordFoundWrongEndsInPasswordException() {
        PasswordContainer pc = new PasswordContainer(new PasswordChars("wrong".toCharArray()));
        // Marks the fixed password as wrong. Asking again cannot give another one, so getPassword
        // must throw.
        pc.clearPassword(null);
        try {
            pc.getPassword(null, true);
            fail("no PasswordException");
        } catch (PasswordException e) {
            assertEquals(3001, e.getCode());
        }
    }
}
