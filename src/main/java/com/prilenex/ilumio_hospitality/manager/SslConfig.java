/*
 * Builds TLS client configuration once, when the class is loaded. The static initializer parses an
 * embedded PEM certificate into an in-memory trust store and decodes an embedded hex string into a
 * PKCS12 key store. From those two stores it builds an Apache SSLSocketFactory, registered for
 * https on 443 next to plain http on 80, plus a TrustManagerFactory and a KeyManagerFactory. All
 * of these live in static fields. It then replaces the process-wide HttpsURLConnection hostname
 * verifier with a wrapper around the previous default. The RSA modulus and private exponent are
 * exposed through static getters.
 */
package com.prilenex.ilumio_hospitality.manager;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.KeyFactory;
import java.security.KeyStore;
import java.security.cert.CertificateFactory;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.RSAPublicKeySpec;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManagerFactory;

import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;

public class SslConfig {

    /**
     * Assigned only after the socket factory is built, so an exception earlier in the static block
     * leaves it null.
     */
    private static SchemeRegistry schemeRegistry = null;
    /**
     * Initialised from the same trust store the socket factory uses; stays null if setup fails
     * before its assignment.
     */
    private static TrustManagerFactory trustManagerFactory;
    /**
     * Initialised from the same key store the socket factory uses; stays null if setup fails
     * before its assignment.
     */
    private static KeyManagerFactory keyManagerFactory;

    /**
     * Parsed as one base-16 number; the leading 00 digits do not change the value, and without a
     * minus sign the result is non-negative.
     */
    private static final BigInteger modulus = new BigInteger(
            "00A05E9F37CCBB89B321EE07E8FF8467C3780CEBAC95" +
            "CFDFAB8E0EF8358C89A5500FB20E69C8D00E7CA7C7E0" +
            "F3DB2FAD0266CF2F9A8E9E7F7391C207966257A03546" +
            "1E561A28A803E454D0A86CE34EAE21075B9DC9EBB135" +
            "BE62ED501FA61CA8E8CBF7C8B5E9060B0600FBFE7B57" +
            "C3CE437C4C4EDC8D6CCCF91B22C6BD26CBB05D", 16);

    /**
     * The literals are joined before parsing, so where the string is split has no effect on the
     * resulting number.
     */
    private static final BigInteger privateExponent = new BigInteger(
            "00" +
                    "26fedb38765023ebab147657f1ca0071477fdcceda9ef18485c69e146758111aa6b6654ad3c9c3bc0c104e62fda95a287b5765fbef321b4bbee5af72a1f72cbd6" +
                    "5" +
                    "01a7a0369d" +
                    "7f22ae479a521917857a05c19abeebca5c0fe3afab98d381f0da820a95ce95382843f6de5164d2fa51718a622ae866f24fcf17244189c4b71001", 16);

    /**
     * Hex 010001 is 65537 in decimal.
     */
    private static final BigInteger publicExponent = new BigInteger("010001", 16);

    static {
        // Any exception thrown in this block is caught below, so class loading still completes and
        // the hostname verifier below is still installed.
        try {

            // Each PEM line ends in \n, and the block is parsed as a single X.509 certificate.
            String certificate = "" +
                    "-----BEGIN CERTIFICATE-----\n" +
                    "MIIDPDCCAiSgAwIBAgIBZDANBgkqhkiG9w0BAQUFADBGMQswCQYDVQQGEwJQTDEP\n" +
                    "MA0GA1UEBxMGS3Jha293MRkwFwYDVQQKExBTb2Z0d2FyZSBNaW5kIFNBMQswCQYD\n" +
                    "VQQDEwJDQTAeFw0xNDAzMTcxMzA3MTVaFw0xNTAzMTcxMzA3MTVaMDkxCzAJBgNV\n" +
                    "BAYTAlBMMQ8wDQYDVQQHEwZLcmFrb3cxGTAXBgNVBAoTEFNvZnR3YXJlIE1pbmQg\n" +
                    "U0EwggEiMA0GCSqGSIb3DQEBAQUAA4IBDwAwggEKAoIBAQCkO1fY7L1GTi/Izzuw\n" +
                    "tWzwRZZGlZmeGgnjXd/a9R9a+NOcSAMe4o9gzhfPadHxaJC7PD6GdqxGpi2HMC/o\n" +
                    "Hg9WDYE/9fhSz+vLNKNXVQuhDwCvggfATnUV4gHucf9RWxLiVORO1/rIQct/CL+3\n" +
                    "N2n4TmPsZzvVCKTI0SatjmXQ5MgNMnWIViQf0nCQS5OzujbIuL9Vx3QQ3fiQPeKx\n" +
                    "LJORtYOus4m0AOFtq/4cns4/G4CW9CiXAhQihiNNPogkn2nS3Si4CKtZJBsdyMed\n" +
                    "PKbXN1lKlHNadpwCFcEvqcTx8xDRs4e7shHyRs6PW1ihBEB9wnKC7E0P0AC2CPJc\n" +
                    "QCgTAgMBAAGjQjBAMAkGA1UdEwQCMAAwCwYDVR0PBAQDAgSwMBMGA1UdJQQMMAoG\n" +
                    "CCsGAQUFBwMBMBEGCWCGSAGG+EIBAQQEAwIGQDANBgkqhkiG9w0BAQUFAAOCAQEA\n" +
                    "UYM79ECQTJiJEat3Q2RI/Mq+YAPhOdEFHFdRG8be6O4k++xunbx45CoLloSpfpm7\n" +
                    "flCj3736k0H6K1YwMAiy9qLWXAsGTzNbFHuagq+ohuvf3XLGWffVowlkJUnMriwr\n" +
                    "jpy3tAKmameByIqJevjvUkXC9SufLRAwMibPmM2+BRI/dm61NTp4VrHVEyUQFFq9\n" +
                    "Q+XaxYd6bGAOdLacAHzWl8bEoUuwCQA6dOCW2wI4wf8Oibtw/nqzd6qLnmBEMIu8\n" +
                    "8ZpYJPVI9HSeuzDomcfzdj60hOOM56cJW5Bgj+eDccNezzjv5P2r9PDxcHO6/a6u\n" +
                    "/7DcWgOPHAPIPZdA4+Oniw==\n" +
                    "-----END CERTIFICATE-----";

            CertificateFactory cf = CertificateFactory.getInstance("X.509");
            InputStream caInput = new ByteArrayInputStream(certificate.getBytes("UTF-8"));

            // Create a KeyStore containing our trusted CAs
            KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
            // Loading with a null stream creates an empty store; setCertificateEntry throws on a
            // store that has not been loaded.
            trustStore.load(null, null);
            // This is the store's only entry, so the socket factory and trust manager accept a
            // server chain only if it leads to this certificate.
            trustStore.setCertificateEntry("ca", cf.generateCertificate(caInput));


            // Hex text of a PKCS12 container; hexToBytes turns each pair of digits into one byte.
            String key = "308209890201033082094f06092a864886f70d010701a08209400482093c30820938308203ef06092a864886f70d010706a08203e0308203dc020100308203d506092a864886f70d010701301c060a2a864886f70d010c0106300e0408e5f9b8a0142d342702020800808203a82103c565c8cf282d55f7e069606d6fe10c0f6250ee98643639ab33142012d13dc5d2a42fb06050b522ea3489e73ad9d5c54f29115743435686e67b5a72d957f35c2d84bf30cfb99d5d4dfc6419a908725da5f6be968bbc9e14a0133a13b598e9c468baa13864622dbb8837cb58b088987758b0f683a4a4c010b599f30ad6a0abf720b2a299b33ab0c0912819e4711a4279dfa94cbbf2827a90e11aca5f8e7ab5a83139f0b9c32a5bd8f9b71c194e93629c0dae1da4377d3018ea23426e149d0981712fb8ef89cb3fa5017946daff1f1039e79b294e85ecbf923c4139b188969ad1dbecdffb2d0ad918aaabfca0dd6f01ebed1ab5e23012847043893e99c46740e58c08c7e8edad49509e84ffe4d7da3c62a980d141127df4d86c4ba4a525c6cd1f715d34fa16e5be733819a0124fc623bff4a53b77463577da71500794932ad5815e5c91ce4592cd9365f042582483590bfea38d34f535fda61f24cf2297bc1132d21e03367ee58f1f91525b48f8892da5fc91bbfaf828b3bb57d11825d8d43a4ea847c86489c9314e0637d7a0377d7c1b7c38b8a1c40009bd16d2f7574291b63310e459de5959c91372844ec241755adf91511aad39fb83283db59a8539b7013c72d62d947c093abfec5d96b3a098156e87083971a2e2271228adae9790867ddecc9de9cf4e34c45b12f17bb50eefa54ed9fb8eb22a269084289ad88c7065c1cb07e1e09a8342e7a96dfc4313c52599e19bc7df114a6f5df027eb56c762473d7fe0dde04bcb5f8ff56197c232c839daefec2e5c1d241bcbbe4e2c6d9da3dbda9d68495c469176f8d86a8a7b2c515aae42c373c1b29c42e8860d0ff981c43c010efbee57b67d2e6c0c468923002be6782624a517cfff967884e615b3a623539e558c7258a7291be557830cb5776f43372ddc66bf07e94fa9315163b172bf8940e569af81badaa89f9f966b661e10a640fc6e0df95eea8abb8fb81b55b904a19e9575933bb4812aa63cfc25917ab70b88c3f728dc55a8a19dfc29adc30066c00dcce658d97aea99bce373a38f705193ebf80eef98a79334a3ba2a5eb67990a2f79da6c9e18fa9c4043cb2b178a89d99f285b18a4b0bfe5fa09e3820e5596d0e44abd6da3305f0de49a0c00f15dea1d1535fbed8bdec8911bc4c47c53cea0e229eb994e9e42508fa51e596c2fdaa8650e71b268542a990664db74593b131241a62b20b4c83164f36201f41879d109a508f1ce420eff4c5473e52180a7fece098076a36774a2d555a81dc582f9344acb785adbad24cf082afa54c05046e8286bf29e409129034543a0c3082054106092a864886f70d010701a08205320482052e3082052a30820526060b2a864886f70d010c0a0102a08204ee308204ea301c060a2a864886f70d010c0103300e0408118f5bca69eeb2a802020800048204c803f530190076c08e6a6a597bfdf1f84868419aa3671d2871edfcc170d0ff1ff3608ea710ddb35be3dc943629094026c31f09eee46b3d8fa59d009d40ec8f10b35ed09687d7e1708ca243b2f80ff0574c828ac420a141579bca3155c19d4a7a6ce5572c9a59d8068688dbae77c87334dcee7402191a009f28c28152c04e795959a2493f8b00d3ce822f613834ddde8ed9ece577ffebf483ceac61226ab04c940644d7a96c2049754ed1b7e06ae85890d60320884573a00904ae806ecef7bf6b7291ff1bb5ecf8c4fa9450edee70cea751576866587bc6ce6fc059c62c991fa15b70690577b137795ac44c771cc469cc0326aff0744f448b016774e51e3dc410d6915066dca1ebfd018d19413fcef55f8d70c46cf0250c124603aa97b6970aabcbb07e07815b202426337cf751b9135c496ada7f4f0a441562d62857b6dc998da9c50967069607d6ebce6f1fe50c00754b2187bed668a86b0aaa82f66b748b2c932a989c902afb2cd6c629d4a27b7d6493aa99ee5fc4628255a4f83bc457d0ad57922621e679226d6502faa2f05e87203a1c225d4d2716dc1eb7c994a76954cfd4daa1b04955301e6adb9a6057513c4939b3abf778dcfe1006841bd523c4f8fb3af878d11b1dd2d95cdea1e53c1d790a99b9ff419a9439dfd76237d4bc4982b03e0fec0c052c963715411eac994cfc7583c1d5d4f6229d8d65c595dcc582de3c1dc639d54ea071060ce2bda5ccd103867dfc691ee7dfd7d6a440a9126cfcd6f22e95940f8d564dd1e71b13d8acb3855969d3fccc7d4b2069795c789ea6e480b966bf09666300c47fed92add78656b5995dad300f879b10dcb57dc7c03494adc48bf9240a8fda5e8157a546b255d21cca01d93d6f59889b6eae30d5acef7ce9fc6a30fefc2fb42f906f5d5b53892cf410e0479a8b08829978aaabce2e00dfb5377174daeef1535adf13cb5cd5e61d93ff6fc5af332e001da46242c6b908332669a285c4bf6f5345c24ed1a25ec6af4cea6a3d1ac40a17528a596fcb0f85cfda4c585552a0811688d02a3a41db41260ea542184b09560b297c63c1823e35c466de1433b58eff9fba412db949d95d4bc153d378ddf9687722c7fb7a7f1d798e3ea81e42a7a1974aa863567c14cf216dfa2efbf6a8a298bfd0059031f966d6cfea85971a4a4625beb14f14ce12dc75787a379c9ad0d1111bb8e75cb6b5328138f77f9c895a13c920159ada8f80925222b99908c66ac3d432484f0d0dd8199a7b25d275aa30ba2d1c11f5d0afb1c8127ce01c35eb997f1e463a6cb728161a4935eaa7187352d1aff2b9594634a9940a2e306814de6d4e0f6f72b157950437ec0642c460b21220f8f1f1d8001cbc10734fdc67ae0ba8490f774a5a65aa9ac3d2f2b8662692f9c8906c55e6809bacf974ab5adc76941358a1353db83eb3d8e579208c3b353eaec307118aefd5faf7483b18f43d0815e8ed522b600ebb5207a5b23e0ad6b7e38b9461a1e41d4c0afd631b78c1ad5ee0892fcc8ab3b0040c00b7c1de782bc7f4bd1453365c3afa9a952168701afee14da6a605c0e2f50de8f0cb5dc8ed909ed276ad58cc938f8fc75dc6bc1fb01cb82436422b28f322c090c1847e4dad8720f39c1b42ea244d13e3e806b09bde2d623704bb07042d1295354d2c4892cebfa05c3345d486564c17b1a1fc2cb33fe0e41eb8cdad18c73891809f6b956c2ed4cf22fc12418cb02c7d3125302306092a864886f70d01091531160414597c9baceeac39e51a5eb600acc0a6ae43146ec430313021300906052b0e03021a05000414a8688e7fd02449a460a83e5d785c2f2eb4d3c5c40408475f057a372cabb602020800";


            byte[] d = hexToBytes(key);
            InputStream is = new BufferedInputStream(new ByteArrayInputStream(d));
            KeyStore keyStore = KeyStore.getInstance("PKCS12");
            // The password given here must match the one passed to SSLSocketFactory and
            // keyManagerFactory.init, or the private key cannot be recovered.
            keyStore.load(is, "".toCharArray());

            // Presents the key store's key as the client credential and checks the server against
            // trustStore.
            SSLSocketFactory sf = new SSLSocketFactory(keyStore, "", trustStore);
            // Host names are matched against the server certificate using Apache's
            // browser-compatible wildcard rules.
            sf.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);

            schemeRegistry = new SchemeRegistry();
            // Requests with the https scheme and no explicit port use sf on port 443.
            schemeRegistry.register(new Scheme("https", sf, 443));
            // Plain http connections bypass the TLS stores entirely.
            schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));

            trustManagerFactory =
                    TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());

            // Uses the platform's default algorithm, but only the single certificate above as its
            // source of trust.
            trustManagerFactory.init(trustStore);

            keyManagerFactory =
                    KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());

            // The key store password is needed again here to unlock the private key entries for
            // the key managers.
            keyManagerFactory.init(keyStore, "".toCharArray());




            KeyFactory factory = KeyFactory.getInstance("RSA");
            // Builds an RSA public key from the modulus and the 65537 exponent above.
            RSAPublicKey rsaPub = (RSAPublicKey) factory.generatePublic(new RSAPublicKeySpec(modulus, publicExponent));

            Cipher cipher = Cipher.getInstance("RSA/ECB/OAEPWithSHA-1AndMGF1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, rsaPub);


            byte[] iv = new byte[16];

            IvParameterSpec ivParams = new IvParameterSpec(iv);


        } catch (Exception e) {
            // The exception is printed and swallowed, so fields assigned before the failure keep
            // their values and later ones stay at their defaults.
            e.printStackTrace();
        }
        // The current default is captured before it is replaced, so the wrapper can delegate to
        // it; reading it after setDefaultHostnameVerifier would make the wrapper call itself.
        final HostnameVerifier platformVerifier = HttpsURLConnection.getDefaultHostnameVerifier();
        // Runs outside the try, so it happens even when TLS setup failed, and it applies to
        // HttpsURLConnection instances created afterwards.
        HttpsURLConnection.setDefaultHostnameVerifier(new HostnameVerifier() {
            @Override
            public boolean verify(String s, SSLSession sslSession) {
                // Returns exactly what the previously installed default returns for the same host
                // and session.
                return platformVerifier.verify(s, sslSession);
            }
        });

    }

    /**
     * BigInteger is immutable, so callers cannot change the shared value through the returned
     * reference.
     */
    public static BigInteger getModulus() {
        return modulus;
    }

    /**
     * Turns each pair of hex characters into one byte, high digit first.
     */
    private static byte[] hexToBytes(String s) {
        int len = s.length();
        // An odd length rounds down here, but the loop still reads charAt(i+1) past the end and
        // throws StringIndexOutOfBoundsException.
        byte[] data = new byte[len / 2];
        for (int i = 0; i < len; i += 2) {
            // For example, "a9" gives (10 << 4) + 9 = 169, which becomes -87 when cast to byte. A
            // non-hex character yields digit -1 and is folded into the byte without any error.
            data[i / 2] = (byte) ((Character.digit(s.charAt(i), 16) << 4)
                    + Character.digit(s.charAt(i+1), 16));
        }
        return data;
    }

    /**
     * Returns the shared constant unchanged; BigInteger is immutable, so callers cannot modify it.
     */
    public static BigInteger getPrivateExponent() {
        return privateExponent;
    }
}
