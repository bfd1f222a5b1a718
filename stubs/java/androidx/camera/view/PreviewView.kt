// Stand-in for CameraX's PreviewView (androidx.camera:camera-view, not served by Maven Central; no
// camera runs here): the plain view zxing-lite's capture screen looks up and hands to its scanner.
// It shows no camera frames.
package androidx.camera.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

class PreviewView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs)
