package com.tormevia.nmg.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import hk.nmplus.mobileapp.R

/** The page of a tag or bubble (extras id, name, type, from); it shows the tag's name. */
class TagListActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_tag_list)
        findViewById<TextView>(R.id.tagName).text = intent.getStringExtra("name")
    }

    companion object {
        fun start(context: Context, id: Int, name: String, type: String?, from: String) {
            context.startActivity(
                Intent(context, TagListActivity::class.java)
                    .putExtra("id", id).putExtra("name", name).putExtra("type", type).putExtra("from", from)
            )
        }

        fun start(context: Context, id: Int, name: String, from: String) = start(context, id, name, null, from)
    }
}
