package app.crypto

import android.util.Base64
import com.qs.callshow.wowfun.R
import com.telderix.glide.AppContextHolder
import javax.crypto.Cipher
import javax.crypto.spec.SecretKeySpec

/** Reads the account-key service's answer: Base64 of AES (ECB, PKCS5) under the setting key_service_aes_key. */
object AesDecryptor {
    @JvmStatic
    fun decrypt(data: String): String {
        val key = AppContextHolder.getContext().getString(R.string.key_service_aes_key)
        val cipher = Cipher.getInstance("AES/ECB/PKCS5Padding")
        cipher.init(Cipher.DECRYPT_MODE, SecretKeySpec(key.toByteArray(Charsets.UTF_8), "AES"))
        return String(cipher.doFinal(Base64.decode(data, Base64.DEFAULT)), Charsets.UTF_8)
    }
}
