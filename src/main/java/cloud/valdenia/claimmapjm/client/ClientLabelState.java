/*
 * Holds the latest client-side claim shapes in a volatile field: replaceAll and clear swap in a
 * fresh copy-on-write list, and get hands renderers the current one.
 */
package cloud.valdenia.claimmapjm.client;

import cloud.valdenia.claimmapjm.overlay.ClaimShape;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 客户端领地标记（{@link ClaimShape}）本地缓存，全量替换。
 * <p>
 * volatile 引用整替，读方总能拿到一份完整的列表。
 */
public final class ClientLabelState {

    private ClientLabelState() {
    }

    private static volatile List<ClaimShape> shapes = new CopyOnWriteArrayList<>();

    /** 全量替换。 */
    public static void replaceAll(List<ClaimShape> incoming) {
        // The incoming list is copied, so later changes to the caller's list do not appear here.
        shapes = new CopyOnWriteArrayList<>(incoming);
    }

    /** 当前全量（渲染层迭代）。 */
    public static List<ClaimShape> get() {
        return shapes;
    }

    /** 清空。 */
    public static void clear() {
        shapes = new CopyOnWriteArrayList<>();
    }
}
