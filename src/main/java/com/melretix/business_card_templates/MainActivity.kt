package com.melretix.business_card_templates

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

/**
 * The launcher activity: activity_main holds nav_host_fragment, the NavHostFragment of nav_graph,
 * which opens the main screen.
 */
class MainActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
    }
}
