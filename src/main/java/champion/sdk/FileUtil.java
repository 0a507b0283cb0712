/*
 * Writes a whole string to a file and reads a whole file back as a string. Every exception is
 * caught and its stack trace printed rather than passed to the caller.
 */
package champion.sdk;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

/**
 * FileUtil.java
 * 文件读写工具类
 */
public class FileUtil {
    /**
     * 将数据写入到文件
     *
     * @param writeContent 数据
     * @param filePath     文件路径
     */
    public static void writeFile(String writeContent, String filePath) {
        File file = new File(filePath);
        try {
            if (!file.exists()) {
                file.createNewFile();
            }
            // FileWriter opens without append, so any existing content is replaced.
            // Try-with-resources flushes and closes the writer even when write fails.
            try (BufferedWriter bufferedWriter = new BufferedWriter(new FileWriter(file))) {
                bufferedWriter.write(writeContent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 从文件读取数据
     *
     * @param fileName 文件路径
     * @return 内容
     */
    public static String readFile(String fileName) {
        try {
            File file = new File(fileName);
            if (file.exists()) {
                StringBuffer sb = new StringBuffer();
                String fileContent = "";
                try (BufferedReader reader = new BufferedReader(new FileReader(file))) {
                    // Reads 1024 characters at a time and appends only count of them, so a short
                    // last chunk adds no stale characters left over from the previous read.
                    char[] buffer = new char[1024];
                    int count;
                    while ((count = reader.read(buffer)) != -1) {
                        sb.append(buffer, 0, count);
                    }
                    fileContent = sb.toString();
                    return fileContent;
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // Reached only after a read error. fileContent is assigned just after the loop, so
                // this always returns an empty string, as a missing file does.
                return fileContent;
            }
            return "";
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
