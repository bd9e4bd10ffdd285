/*
 * Stand-in for the room's set-top box, written for this project; not the box maker's code. The
 * box's command port as the app's BoxCommandTask speaks to it.
 */
package standin;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.SecureRandom;
import java.security.spec.RSAPublicKeySpec;
import java.util.ArrayList;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Set-top box on 127.0.0.1:33334 (the port is fixed in the app). Per connection it sends a fresh
 * AES key encrypted with RSA-OAEP (SHA-1) to the app's public key (128 bytes), reads the AES/CBC
 * (zero IV) encrypted "command=&lt;command&gt;[;&lt;arg&gt;]", records "&lt;command&gt;[;&lt;arg&gt;]" and
 * answers the line "1" (or "0" when it cannot read the command).
 */
public class SetTopBox {
    public static final int PORT = 33334;
    /** The app's public key: the modulus of the key pair in the app's SslConfig, exponent 65537. */
    private static final BigInteger APP_KEY_MODULUS = new BigInteger("00A05E9F37CCBB89B321EE07E8FF8467C3780CEBAC95"
            + "CFDFAB8E0EF8358C89A5500FB20E69C8D00E7CA7C7E0F3DB2FAD0266CF2F9A8E9E7F7391C207966257A035461E561A28A803E454"
            + "D0A86CE34EAE21075B9DC9EBB135BE62ED501FA61CA8E8CBF7C8B5E9060B0600FBFE7B57C3CE437C4C4EDC8D6CCCF91B22C6BD26CBB05D", 16);
    private static final SecureRandom RANDOM = new SecureRandom();

    private final ServerSocket server;
    private final List<String> commands = new ArrayList<>();

    SetTopBox() throws IOException {
        server = new ServerSocket();
        server.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT));
        Thread thread = new Thread(this::serve, "stand-in set-top box");
        thread.setDaemon(true);
        thread.start();
    }

    /** The commands received so far, oldest first. */
    public synchronized List<String> commands() {
        return new ArrayList<>(commands);
    }

    private void serve() {
        while (!server.isClosed()) {
            try (Socket socket = server.accept()) {
                socket.setSoTimeout(2000);
                exchange(socket.getInputStream(), socket.getOutputStream());
            } catch (IOException e) {
                // a connection that breaks off records nothing
            }
        }
    }

    private void exchange(InputStream in, OutputStream out) throws IOException {
        byte[] key = new byte[16];
        RANDOM.nextBytes(key);
        String answer = "0";
        try {
            Cipher rsa = Cipher.getInstance("RSA/ECB/OAEPWithSHA-1AndMGF1Padding");
            rsa.init(Cipher.ENCRYPT_MODE, KeyFactory.getInstance("RSA")
                    .generatePublic(new RSAPublicKeySpec(APP_KEY_MODULUS, BigInteger.valueOf(65537))));
            out.write(rsa.doFinal(key));
            out.flush();
            // The app sends the encrypted command in one write, whole AES blocks.
            ByteArrayOutputStream payload = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            do {
                int read = in.read(buffer);
                if (read < 0) {
                    return;
                }
                payload.write(buffer, 0, read);
            } while (payload.size() % 16 != 0);
            Cipher aes = Cipher.getInstance("AES/CBC/PKCS5Padding");
            aes.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(new byte[16]));
            String text = new String(aes.doFinal(payload.toByteArray()), StandardCharsets.UTF_8);
            if (text.startsWith("command=")) {
                synchronized (this) {
                    commands.add(text.substring("command=".length()));
                }
                answer = "1";
            }
        } catch (java.security.GeneralSecurityException e) {
            e.printStackTrace();
        }
        out.write((answer + "\n").getBytes(StandardCharsets.UTF_8));
        out.flush();
    }
}
