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
            FileWriter writer = new FileWriter(file);
            BufferedWriter bufferedWriter = new BufferedWriter(writer);
            bufferedWriter.write(writeContent);
            bufferedWriter.close();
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
                BufferedReader reader;
                StringBuffer sb = new StringBuffer();
                String fileContent = "";
                try {
                    reader = new BufferedReader(new FileReader(file));
                    String line;
                    while ((line = reader.readLine()) != null) {
                        sb.append(line);
                    }
                    fileContent = sb.toString();
                    reader.close();
                    return fileContent;
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                return fileContent;
            }
            return "";
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
