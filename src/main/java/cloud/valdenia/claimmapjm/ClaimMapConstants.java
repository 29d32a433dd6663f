package cloud.valdenia.claimmapjm;

/**
 * 全局常量（服客共用）。
 */
public final class ClaimMapConstants {

    /** 本 mod id。 */
    public static final String MOD_ID = "ftbchunks_journeymap";

    // ---- 队伍 ExtraData key ----------------------------------------------------
    /** 领地名（支持颜色码）。 */
    public static final String EXTRA_CLAIM_NAME = "claimmapjm:claim_name";
    /** 领地描述（支持颜色码）。 */
    public static final String EXTRA_CLAIM_DESC = "claimmapjm:claim_desc";

    /** 领地名可见字符上限。 */
    public static final int MAX_NAME_LENGTH = 16;
    /** 领地描述可见字符上限。 */
    public static final int MAX_DESC_LENGTH = 8;

    // ---- JourneyMap 地图颜色与样式 -------------------------------------------
    /** 本队领地 RGB。 */
    public static final int COLOR_SELF = 0x33CC55;
    /** 盟友领地 RGB。 */
    public static final int COLOR_ALLY = 0x3A7BD5;
    /** 其他领地 RGB。 */
    public static final int COLOR_OTHER = 0xD64545;

    /** 强加载领地描边 RGB。 */
    public static final int COLOR_FORCELOADED_STROKE = 0xFFD23F;

    /** 填充不透明度（0~1）。 */
    public static final float FILL_OPACITY = 0.22f;
    /** 描边宽度。 */
    public static final float STROKE_WIDTH = 2.0f;
    /** 强加载领地描边宽度（比普通描边更粗）。 */
    public static final float FORCE_STROKE_WIDTH = 3.0f;
    /** 描边不透明度（0~1）。 */
    public static final float STROKE_OPACITY = 1.0f;

    /** 在地图上的绘制顺序。 */
    public static final int DISPLAY_ORDER = 1100;

    /**
     * Holds constants only, so the constructor is private. Both MAX_*_LENGTH limits count visible
     * characters, so a stored value can be longer once its § codes are included.
     */
    private ClaimMapConstants() {
    }
}
