package unnamed;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

/**
 * Stand-in for the AES helper that decodes parts of the hidden billing key. The key is not part
 * of this project, so this decrypts nothing: create always throws a NoSuchAlgorithmException
 * that says so (Game.getPublicKey catches it), and no AesCipher is ever made.
 */
public class AesCipher {
    private AesCipher() {
    }

    public static AesCipher create(String password, String salt, byte[] iv)
            throws NoSuchAlgorithmException, NoSuchPaddingException, InvalidAlgorithmParameterException,
            InvalidKeySpecException, InvalidKeyException, UnsupportedEncodingException {
        throw new NoSuchAlgorithmException("AesCipher stand-in: decrypts nothing");
    }

    public String decrypt(String encrypted)
            throws BadPaddingException, IllegalBlockSizeException, UnsupportedEncodingException {
        throw new BadPaddingException("AesCipher stand-in: decrypts nothing");
    }
}
