/*
 * Main Flutter activity. Its only customization is adding the three shared channel plugins from
 * Channels to each engine it configures, and adding them triggers their onAttachedToEngine.
 */
package dradafen.zcgjandroid

import android.os.Bundle

import io.flutter.embedding.android.FlutterActivity
import io.flutter.embedding.engine.FlutterEngine

class MainActivity : FlutterActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }



    override fun configureFlutterEngine(flutterEngine: FlutterEngine) {
        super.configureFlutterEngine(flutterEngine)
        //添加插件Wx sendAuth
        flutterEngine.plugins.add(Channels.loginChannel)
        //实名验证
        flutterEngine.plugins.add(Channels.realAuthChannel)
        // Serves the contract and file-check screens.
        flutterEngine.plugins.add(Channels.contractChannel)
    }

}
