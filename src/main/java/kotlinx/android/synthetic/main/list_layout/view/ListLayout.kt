/*
 * Extension properties give a row's itemView named access to its list_layout children. Each read
 * runs findViewById on the receiver again, so nothing is cached between reads.
 */
package kotlinx.android.synthetic.main.list_layout.view

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.example.docfilereader.R

// The list_layout views that DocToPdfAdapter reaches through a row's itemView.
val View.fileName: TextView get() = findViewById(R.id.fileName)
val View.modifiedDate: TextView get() = findViewById(R.id.modifiedDate)
val View.fileSize: TextView get() = findViewById(R.id.fileSize)
val View.menu_list: View get() = findViewById(R.id.menu_list)
val View.linearFavourit: View get() = findViewById(R.id.linearFavourit)
val View.btn_Favourit: ImageView get() = findViewById(R.id.btn_Favourit)
val View.layout_file_open: View get() = findViewById(R.id.layout_file_open)
