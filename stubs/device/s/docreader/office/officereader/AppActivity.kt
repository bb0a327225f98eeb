// Stand-in for the office viewer's AppActivity: shows the name and path of the "filePath" extra
// instead of rendering the document.
package device.s.docreader.office.officereader

import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import java.io.File

class AppActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val filePath = intent.getStringExtra("filePath")
        val textView = TextView(this)
        textView.text = if (filePath == null) "No file" else "${File(filePath).name}\n$filePath"
        textView.setPadding(32, 32, 32, 32)
        setContentView(textView)
    }
}
