/*
 * Encrypts bytes with the public key of an X.509 certificate given as text and returns the result
 * as Base64.
 */
package com.lantania.bdt.util;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.security.PublicKey;
import java.security.cert.CertificateFactory;

import javax.crypto.Cipher;

import org.apache.commons.codec.binary.Base64;

/**
 * RSA 加密工具: 用证书中的公钥加密 (PKCS#1 填充), 结果为 Base64 文本
 */
public class RSAUtil {

    public static String encryptByPublicKey(byte[] data, String certificate) throws Exception {
        PublicKey publicKey = CertificateFactory.getInstance("X.509")
                .generateCertificate(new ByteArrayInputStream(certificate.getBytes(StandardCharsets.UTF_8)))
                .getPublicKey();
        // PKCS#1 v1.5 padding limits the input to the key size in bytes minus 11. Its random
        // padding makes the output differ on every call.
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, publicKey);
        return Base64.encodeBase64String(cipher.doFinal(data));
    }
}
