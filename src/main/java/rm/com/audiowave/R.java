package rm.com.audiowave;

public final class R {
  private R() {
  }

  public static final class attr {
    public static final int animateExpansion = 2130968639;

    public static final int chunkHeight = 2130968832;

    public static final int chunkRadius = 2130968833;

    public static final int chunkSpacing = 2130968834;

    public static final int chunkWidth = 2130968835;

    public static final int minChunkHeight = 2130969594;

    public static final int progress = 2130969756;

    public static final int touchable = 2130970156;

    public static final int waveColor = 2130970231;

    private attr() {
    }
  }

  public static final class styleable {
    /**
     * Attributes that can be used with a AudioWaveView.
     * <p>Includes the following declare-styleable:</p>
     * <table>
     * <colgroup align="left" />
     * <colgroup align="left" />
     * <tr><th>Attribute</th><th>Description</th></tr>
     * <tr><td><code>{@link #AudioWaveView_animateExpansion rm.com.audiowave:animateExpansion}</code></td><td></td></tr>
     * <tr><td><code>{@link #AudioWaveView_chunkHeight rm.com.audiowave:chunkHeight}</code></td><td></td></tr>
     * <tr><td><code>{@link #AudioWaveView_chunkRadius rm.com.audiowave:chunkRadius}</code></td><td></td></tr>
     * <tr><td><code>{@link #AudioWaveView_chunkSpacing rm.com.audiowave:chunkSpacing}</code></td><td></td></tr>
     * <tr><td><code>{@link #AudioWaveView_chunkWidth rm.com.audiowave:chunkWidth}</code></td><td></td></tr>
     * <tr><td><code>{@link #AudioWaveView_minChunkHeight rm.com.audiowave:minChunkHeight}</code></td><td></td></tr>
     * <tr><td><code>{@link #AudioWaveView_progress rm.com.audiowave:progress}</code></td><td></td></tr>
     * <tr><td><code>{@link #AudioWaveView_touchable rm.com.audiowave:touchable}</code></td><td></td></tr>
     * <tr><td><code>{@link #AudioWaveView_waveColor rm.com.audiowave:waveColor}</code></td><td></td></tr>
     * </table>
     * @see #AudioWaveView_animateExpansion
     * @see #AudioWaveView_chunkHeight
     * @see #AudioWaveView_chunkRadius
     * @see #AudioWaveView_chunkSpacing
     * @see #AudioWaveView_chunkWidth
     * @see #AudioWaveView_minChunkHeight
     * @see #AudioWaveView_progress
     * @see #AudioWaveView_touchable
     * @see #AudioWaveView_waveColor
     */
    public static final int[] AudioWaveView = {
      0x7f04003f, 0x7f040100, 0x7f040101, 0x7f040102,
      0x7f040103, 0x7f0403fa, 0x7f04049c, 0x7f04062c,
      0x7f040677
    };
    /**
     * <p>This symbol is the offset where the {@link attr#animateExpansion}
     * attribute's value can be found in the {@link #AudioWaveView} array.
     *  @attr rm.com.audiowave.R.attr#animateExpansion
     */
    public static final int AudioWaveView_animateExpansion = 0;

    /**
     * <p>This symbol is the offset where the {@link attr#chunkHeight}
     * attribute's value can be found in the {@link #AudioWaveView} array.
     *
     *  @attr rm.com.audiowave.R.attr#chunkHeight
     */
    public static final int AudioWaveView_chunkHeight = 1;

    /**
     * <p>This symbol is the offset where the {@link attr#chunkRadius}
     * attribute's value can be found in the {@link #AudioWaveView} array.
     *
     *  @attr rm.com.audiowave.R.attr#chunkRadius
     */
    public static final int AudioWaveView_chunkRadius = 2;

    /**
     * <p>This symbol is the offset where the {@link attr#chunkSpacing}
     * attribute's value can be found in the {@link #AudioWaveView} array.
     *
     *  @attr rm.com.audiowave.R.attr#chunkSpacing
     */
    public static final int AudioWaveView_chunkSpacing = 3;

    /**
     * <p>This symbol is the offset where the {@link attr#chunkWidth}
     * attribute's value can be found in the {@link #AudioWaveView} array.
     *
     *  @attr rm.com.audiowave.R.attr#chunkWidth
     */
    public static final int AudioWaveView_chunkWidth = 4;

    /**
     * <p>This symbol is the offset where the {@link attr#minChunkHeight}
     * attribute's value can be found in the {@link #AudioWaveView} array.
     *
     *  @attr rm.com.audiowave.R.attr#minChunkHeight
     */
    public static final int AudioWaveView_minChunkHeight = 5;

    /**
     * <p>This symbol is the offset where the {@link attr#progress}
     * attribute's value can be found in the {@link #AudioWaveView} array.
     *
     *  @attr rm.com.audiowave.R.attr#progress
     */
    public static final int AudioWaveView_progress = 6;

    /**
     * <p>This symbol is the offset where the {@link attr#touchable}
     * attribute's value can be found in the {@link #AudioWaveView} array.
     *
     *  @attr rm.com.audiowave.R.attr#touchable
     */
    public static final int AudioWaveView_touchable = 7;

    /**
     * <p>This symbol is the offset where the {@link attr#waveColor}
     * attribute's value can be found in the {@link #AudioWaveView} array.
     *
     *  @attr rm.com.audiowave.R.attr#waveColor
     */
    public static final int AudioWaveView_waveColor = 8;

    private styleable() {
    }
  }
}
