/*
 * Keeps a persistent set of processed orders as MD5 hashes, held in memory and in one
 * comma-separated file. The shared instance loads the file once when it is created. recordOrder
 * adds a hash and rewrites the whole file, and hasOrder hashes its argument the same way before
 * looking it up, so callers pass raw strings such as purchase tokens.
 */
package billing;

import champion.sdk.FileUtil;

import com.quarerel.westwu.utils.Cons;
import com.quarerel.westwu.utils.Rsa;

import java.util.ArrayList;
import java.util.List;

/**
 * 管局所有处理过的订单，用文件来存储订单的MD5值
 */
public class ProcessedOrderStore {

    public static final ProcessedOrderStore INSTANCE = new ProcessedOrderStore();

    public List<String> orderMd5s = new ArrayList<String>();

    public ProcessedOrderStore() {
        try {
            // Any exception while loading is only printed, leaving the set with whatever was added
            // so far, possibly nothing, so those orders count as unprocessed.
            String content = FileUtil.readFile(Cons.order_file_name);
            if (content != null && content.length() > 0) {
                String[] split = content.split(",");
                if (split != null && split.length > 0) {
                    for (String s : split) {
                        orderMd5s.add(s);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 添加一笔订单
    public void recordOrder(String order) {
        order = Rsa.getMD5(order);
        if (orderMd5s == null) {
            orderMd5s = new ArrayList<String>();
        }
        // A hash already present returns early, so the file is not rewritten for duplicates.
        if (orderMd5s.contains(order)) { // 不允许重复
            return;
        }
        orderMd5s.add(order);
        try {
            // Rebuilds the full list and skips null or empty entries; with hashes h1 and h2 the
            // file holds h1,h2.
            String content = "";
            for (String s : orderMd5s) {
                if (s != null && s.length() > 0) {
                    if (content.length() > 0) {
                        content += ",";
                    }
                    content += s;
                }
            }

            if (content.length() > 0) {
                try {
                    FileUtil.writeFile(content, Cons.order_file_name);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 判断订单是否已处理过
    public boolean hasOrder(String order) {
        if (orderMd5s == null) {
            return false;
        }

        order = Rsa.getMD5(order);

        return orderMd5s.contains(order);
    }
}
