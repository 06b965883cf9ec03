/*
 * Holds ShapeElementMolecule preview content as reusable composable lambdas stored in static
 * fields. The first lambda renders a sample SVG path at 300 dp with a white fill and a 3 dp
 * half-transparent black border. The second lambda wraps the first in a Surface.
 */
package com.garlero.engine.scene.compose.molecules

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.garlero.engine.data.SvgShapeWrapper

internal object ComposableSingletonsShapeElementMolecule {
  @JvmField
  val lambda1828800359: @Composable () -> Unit = @Composable {
    ShapeElementMolecule(
      modifier = Modifier.size(300.dp).padding(16.dp),
      data = SvgShapeWrapper("M138.315 0.0146632C119.64 -0.394772 103.237 9.28222 94.0488 23.9457C84.8665 9.29847 68.483 -0.379405 49.8333 0.0114149C22.0176 0.595411 0 23.1015 0 50.9204C0 101.065 64.5983 146.676 86.7199 160.83C91.2808 163.746 97.038 163.915 101.783 161.299C123.363 149.41 182.94 111.891 187.78 57.9147C190.462 28.0165 168.33 0.673702 138.318 0.0131259L138.315 0.0146632Z"),
      color = Color.White,
      borderColor = Color.Black.copy(alpha = .5f),
      borderWidth = 3.dp
    )
  }

  @JvmField
  val lambda726648556: @Composable () -> Unit = @Composable {
    Surface {
      // Running it inside Surface gives the shape a themed background and content colour.
      lambda1828800359()
    }
  }
}
