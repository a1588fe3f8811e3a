/*
 * Shows a random eight-character session code and its QR image, then listens on the node
 * tv_auth/<code> in Firebase Realtime Database. Every value or error there goes to
 * TvAuthSnapshotHandler. The listener is attached in onCreate and detached in onDestroy.
 */
package com.belvidor.akiyama.ui.tv.activities

import android.graphics.Bitmap
import android.graphics.Color
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import app.login.TvAuthSnapshotHandler
import com.belvidor.akiyama.R
import com.belvidor.akiyama.data.utils.Prefs
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import java.security.SecureRandom

/**
 * Login on a TV by QR: the code names a session node in the realtime database. Whatever the phone
 * writes there (account e-mail and password, an AniList token or code, a MAL code) is handled by
 * TvAuthSnapshotHandler, which removes the node and closes this screen.
 */
class TvAuthQrActivity : AppCompatActivity() {

    lateinit var database: DatabaseReference
    private val handler = TvAuthSnapshotHandler(this)

    /**
     * A ValueEventListener fires once with the node's current value right after it is attached,
     * and again on each change.
     */
    private val sessionListener = object : ValueEventListener {
        override fun onDataChange(snapshot: DataSnapshot) = handler.handleSnapshot(snapshot)
        override fun onCancelled(error: DatabaseError) = handler.showFirebaseError(error)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_tv_auth_qr)

        val random = SecureRandom()
        // Eight picks from a 32-symbol alphabet, with nextInt(32) covering indices 0–31: 32^8 =
        // 2^40, about 1.1 × 10^12 possible codes.
        val code = (1..8).map { "ABCDEFGHJKLMNPQRSTUVWXYZ23456789"[random.nextInt(32)] }.joinToString("")
        findViewById<TextView>(R.id.sessionCode).text = code
        findViewById<ImageView>(R.id.qrImage).setImageBitmap(qrBitmap(code, 512))

        // Only this child node is watched, so data written under other codes never reaches this
        // screen.
        database = FirebaseDatabase.getInstance().getReference("tv_auth").child(code)
        database.addValueEventListener(sessionListener)
    }

    override fun onDestroy() {
        // Detached here so that no database callback reaches the destroyed activity.
        database.removeEventListener(sessionListener)
        super.onDestroy()
    }

    private fun qrBitmap(content: String, size: Int): Bitmap {
        // The matrix is requested at 512 × 512, so each bitmap pixel maps to one matrix cell;
        // RGB_565 is enough because nothing is transparent.
        val matrix = QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, size, size)
        val bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.RGB_565)
        for (x in 0 until size) {
            for (y in 0 until size) {
                bitmap.setPixel(x, y, if (matrix.get(x, y)) Color.BLACK else Color.WHITE)
            }
        }
        return bitmap
    }

    fun showMessage(message: String) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show()
    }

    /**
     * postValue allows this call from a background thread; observers receive true on the main
     * thread.
     */
    fun saveMalTokens(accessToken: String, refreshToken: String) {
        Prefs.setMalAccessToken(accessToken)
        Prefs.setMalRefreshToken(refreshToken)
        Prefs.trackerLoginEvent.postValue(true)
    }
}
