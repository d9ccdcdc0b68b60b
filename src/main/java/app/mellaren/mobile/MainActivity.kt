package app.mellaren.mobile

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import com.solana.mobilewalletadapter.clientlib.ActivityResultSender

class MainActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The sender registers for activity results, so it is made before the activity starts.
        val sender = ActivityResultSender(this)
        // The wallet keeps its own file: WalletController.disconnect() clears all of it.
        val walletController = WalletController(sender, getSharedPreferences("wallet", MODE_PRIVATE))
        setContent { MellaRenApp(walletController) }
    }
}
