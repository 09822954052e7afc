/*
 * Helpers for files on the device's external storage: checking mount state, measuring and listing
 * folders, creating files and directory chains under the storage root, copying, deleting, naming
 * files by time, decoding bitmaps with downsampling, and downloading over HTTP. The creation
 * helpers rebuild paths from the external storage root, so callers should pass absolute paths that
 * begin with that root. saveBitmap creates its target through creatNewFileInSdcard. The
 * downloadForCache overloads that open a connection skip work when the target exists, stream into
 * a ".temp" sibling and then rename it into place. The bitmap readers decode through
 * BitmapFactory.decodeFile with a chosen inSampleSize.
 */
package com.aldelin.mobile.library.util;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.util.SparseArray;

import com.aldelin.mobile.library.framework.internet.OkHttpClientManager;
import com.aldelin.mobile.library.log.Debug;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 文件操作工具类
 */
public class FileUtils {

    /*sdcard mounted状态*/
    public static String SDCARD_STATE = Environment.getExternalStorageState();
    /*sdcard mounted路径*/
    public static String SDCARD_PATH = Environment.getExternalStorageDirectory().getPath();

    /**
     * Checks whether the external storage is readable and mounted as read/write
     *
     * @return True if the SDCard is readable and neither unmounted nor
     *         mounted read-only
     */
    public static boolean isExternalStorageMounted() {
        // Queries Environment on each call instead of reading SDCARD_STATE and SDCARD_PATH, which
        // hold the values captured when the class was loaded. Any state other than read-only or
        // unmounted passes, as long as the storage directory is readable.
        if (Environment.getExternalStorageDirectory().canRead()
                && !Environment.getExternalStorageState().equals(
                        Environment.MEDIA_MOUNTED_READ_ONLY)
                && !Environment.getExternalStorageState().equals(
                        Environment.MEDIA_UNMOUNTED)) {
            return true;
        }
        return false;
    }

    /**
     * 取得文件夹大小
     *
     * @param path
     *            目标文件夹路径
     * @return 文件夹大小
     */
    public long getFolderSize(String path) {
        long size = 0;
        File f = new File(path);
        // A missing path or a plain file returns 0. A folder whose listFiles gives null, such as
        // an unreadable one, also adds nothing.
        if (f.exists() && !f.isFile()) {
            File files[] = f.listFiles();
            if (files != null) {
                for (File file : files) {
                    if (file.isFile()) {
                        size = size + file.length();
                    } else {
                        // Anything that is not a plain file is treated as a folder and summed by
                        // recursing, so nested trees add up depth-first.
                        String cPath = file.getPath();
                        size = size + getFolderSize(cPath);
                    }
                }
            }
        }
        return size;
    }

    /**
     * 
     * 字节单位转换
     *
     * @param size 文件大小
     * @return 转换后的文件大小
     */
    public static String formatFileSize(long size) {
        String fileSizeString = null;
        int sub_string;
        // Divides by the largest binary unit that fits, pads the float text with "000" and keeps
        // two characters after the dot. For example, 1536 gives 1.5, the dot is at index 1, and
        // "1.5000".substring(0, 4) returns "1.50KB".
        if (size >= 1 << 30) {
            sub_string = String.valueOf((float) size / (1 << 30)).indexOf(".");
            fileSizeString = ((float) size / (1 << 30) + "000").substring(
                    0, sub_string + 3) + "GB";
        } else if (size >= 1 << 20) {
            sub_string = String.valueOf((float) size / (1 << 20)).indexOf(".");
            fileSizeString = ((float) size / (1 << 20) + "000").substring(
                    0, sub_string + 3) + "MB";
        } else if (size >= 1 << 10) {
            sub_string = String.valueOf((float) size / (1 << 10)).indexOf(".");
            fileSizeString = ((float) size / (1 << 10) + "000").substring(
                    0, sub_string + 3) + "KB";
        } else if (size < 1 << 10)
            fileSizeString = Long.toString(size) + "B";
        return fileSizeString;
    }

    /**
     * 
     * 使用renameTo方法重命名文件
     *
     * @param file
     *            目标文件
     * @param newFileName
     *            新文件名
     * @return false:文件不存在,true:已尝试重命名
     */
    public static boolean renameFile(File file, String newFileName) {
        if (file.exists() == false)
            return false;

        // The new name stays in the same parent folder. The method reports true once the file
        // existed, whatever renameTo returned.
        String newPath = new File(file.getParent(), newFileName).getPath();
        file.renameTo(new File(newPath));
        return true;
    }

    /**
     * 
     * 根据文件后缀名获得文件集
     *
     * @param path
     *            目录路径
     * @param extension_name
     *            目标后缀名
     * @return 文件集
     * @throws FileNotFoundException
     */
    public File[] getFilteredFiles(String path, final String extension_name)
            throws FileNotFoundException {
        FileFilter filter = new FileFilter() {

            @Override
            public boolean accept(File file) {
                // The whole absolute path is lowercased with the default locale before endsWith,
                // so extension_name must itself be lowercase. ".png" matches "A.PNG", but ".PNG"
                // matches nothing.
                if (file.isFile()
                        && file.getAbsolutePath().toLowerCase(Locale.getDefault()).endsWith(extension_name)) {
                    return true;
                } else {
                    return false;
                }
            }
        };

        File director = new File(path);
        if (!director.exists()) {
            throw new FileNotFoundException("No such directory:" + path);
        } else {
            // listFiles returns null when the path exists but is not a directory or cannot be
            // read, so callers must handle a null result.
            return director.listFiles(filter);
        }

    }

    /**
     * 
     * 获得文件路径名称集合
     *
     * @param files
     *            文件集合
     * @return 文件路径名称集合 String[0] filePath String[1] filePathName
     */
    public SparseArray<String[]> getFilesPathAndName(File[] files) {
        SparseArray<String[]> map = new SparseArray<>();
        int i = 0;
        // Keys are 0 to n-1 in the input order. Each value is {path, name}.
        String[] path_name = new String[2];
        for (File file : files) {
            path_name[0] = file.getPath();
            path_name[1] = file.getName();
            map.put(i, path_name);
            // SparseArray stores the array reference, so a fresh array is needed after each put.
            // Reusing one array would leave every key pointing at the last file's pair.
            path_name = new String[2];
            i++;
        }

        return map;
    }

    /**
     * 在SD卡中创建一个文件
     *
     * @param fileName
     *            文件名称
     * @return 已新建的文件对象
     * @throws IOException
     */
    public static File creatNewFileInSdcard(String fileName) throws IOException {
        // An unavailable card yields null rather than an exception, so callers such as saveBitmap
        // check for null.
        if (!isExternalStorageMounted()) {
            System.out.println("sdcard unavailiable");
            return null;
        }

        File file = new File(fileName);
        if (!file.exists()) {
            // A name with no "/" has no folder part and is rejected with an IOException.
            String[] paths = fileName.split("/");
            if (paths.length == 1) {
                throw new IOException("permission denied");
            }

            if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(Environment.getExternalStorageState())
                    || Environment.MEDIA_UNMOUNTED.equals(Environment.getExternalStorageState())) {
                throw new IOException("SdCard unmounted or read-only");
            }

            // Builds the parent folder by appending the components that follow the storage root.
            // With root "/storage/emulated/0" (4 parts after split) and fileName
            // "/storage/emulated/0/app/img/a.png" (7 parts), i runs from 4 to 5 and appends "app"
            // and "img". This relies on fileName starting with the root path.
            String newPath = Environment.getExternalStorageDirectory().getPath();
            int j = newPath.split("/").length;
            for (int i = j; i < paths.length - 1; i++) {
                newPath += "/" + paths[i];
            }

            File newFileDir = new File(newPath);
            if (!newFileDir.exists()) {
                // If mkdirs fails the method returns null, and no file is attempted.
                boolean dirsCreated = newFileDir.mkdirs();
                if (!dirsCreated)  {
                    return null;
                }
            }

            File newFile = new File(fileName);
            if (!newFile.exists()) {
                // A false result from createNewFile is reported as null. A file that appeared
                // meanwhile is kept and returned.
                boolean isCreated = newFile.createNewFile();
                if (!isCreated) {
                    return null;
                }
            }
            return newFile;
        }
        // An existing file is returned without any mount or folder checks.
        return file;
    }
    
    /**
     * 
     * 在SD卡上创建一个目录
     *
     * @param path 指定的路径
     * @return 生成的目标文件夹
     */
    
    public static File makeDirs(String path) {
        
        // Rejects a path that Utils.validateString refuses or that contains no separator of either
        // kind.
        if ( !Utils.validateString(path)
                || !(path.contains("/") || path.contains("\\")) ) {
            throw new IllegalArgumentException("The path is unavailable");
        }
        File dirs = new File(path);
        if (!dirs.exists()) {
            String sdcardPath = Environment.getExternalStorageDirectory()
                    .getPath();
            int offset = sdcardPath.length();

            // Drops the first root-length characters, so the path must start with the storage
            // root; a shorter path makes substring throw. With root "/storage/emulated/0" and path
            // "/storage/emulated/0/a/b", the parts are "", "a" and "b". The empty part is skipped.
            String[] pathParts = path.substring(offset,
                    path.length()).replace("\\", "/").split("/");
            StringBuilder pathBuilder = new StringBuilder(path.length());
            pathBuilder.append(sdcardPath);
            for (int i = 0; i < pathParts.length; i++) {
                String part = pathParts[i];
                if (part.trim().length()==0) {
                    continue;
                }
                pathBuilder.append("/").append(part);
                File temp = new File(pathBuilder.toString());
                if (!temp.exists()) {
                    // Creates one level at a time. mkdir results are not checked, and the returned
                    // File is the requested path whether or not it now exists.
                    temp.mkdir();
                }
            }
        }
        return dirs;
    }

    /**
     * 根据系统时间、默认格式、生成文件的名称
     * 
     * @return 文件的名称
     */
    public static String makeFileNameByTime() {
        // The pattern uses hyphens and an underscore instead of spaces or colons, so the text can
        // sit in a file name. It has second resolution, so two calls within the same second give
        // the same name.
        SimpleDateFormat mFormat =
                new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss");
        return mFormat.format(new Date(System.currentTimeMillis()));
    }

    /**
     * 根据指定毫秒数生成文件的名称
     * 
     * @param millis
     * @return 文件的名称
     */
    public static String makeFileNameByTime(long millis) {
        SimpleDateFormat mFormat =
                new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss");
        return mFormat.format(new Date(millis));
    }

    /**
     * 根据指定日期生成文件的名称
     * 
     * @param date
     * @return 文件的名称
     */
    public static String makeFileNameByTime(Date date) {
        SimpleDateFormat mFormat =
                new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss");
        return mFormat.format(date);
    }
    
    /**
     * 对文件与文件夹数组排序 文件夹在前，文件在后
     * 
     * @param bs_dirs
     */
    public static File[] FilesSort(File[] bs_dirs) {
        // Splits the input into two full-length scratch arrays, keeping input order within each
        // group. Anything that is not a plain file, including a missing entry, counts as a folder.
        int num_of_file = 0;
        int num_of_dir = 0;
        File[] files = new File[bs_dirs.length];
        File[] dir = new File[bs_dirs.length];
        for (int i = 0; i < bs_dirs.length; i++) {
            if (bs_dirs[i].isFile()) {
                files[num_of_file] = bs_dirs[i];
                num_of_file++;
            } else {
                dir[num_of_dir] = bs_dirs[i];
                num_of_dir++;
            }
        }
        // Appends the files after the folders. For example, [f1, d1, f2] gives dir = [d1, null,
        // null] and files = [f1, f2, null], then the copy of two files at offset 1 gives [d1, f1,
        // f2].
        System.arraycopy(files, 0, dir, num_of_dir, num_of_file);
        return dir;

    }
    
    /**
     * 保存Bitmap对象为文件
     * 
     * @param bmp
     *            即将被保存为文件的bitmap对象
     * @param path
     *            指定的路径
     * @return 是否保存为文件成功
     */
    public static boolean saveBitmap(Bitmap bmp, String path) {
        boolean result = false;
        try {
            System.out.println(path);
            // The path goes through creatNewFileInSdcard, so it carries the same storage-root
            // requirement. A null file or an IOException leaves the result false.
            File file = creatNewFileInSdcard(path);
            if (file != null) {
                FileOutputStream fous = new FileOutputStream(file);
                // Always writes PNG data, whatever extension the path carries.
                bmp.compress(Bitmap.CompressFormat.PNG, 100, fous);
                fous.flush();
                fous.close();
                result = true;
            }
        } catch (IOException e) {
            Debug.print(e);
        }
        return result;
    }
    
    /**
     * 
     * 删除指定文件
     *
     * @param path 文件的路径
     * @return 是否删除成功
     */
    public static boolean deleteFile(String path) {
        if(path != null) {
            File file = new File(path);
            // A null path or a missing file both count as deleted. Otherwise the result is the
            // outcome of delete.
            return !file.exists() || file.delete();
        }
        return true;
    }
    
    /**
     * 删除所有图片文件
     */
    public static void deleteAllPicture() {
        File file = new File(GlobalConstant.ROOT_STORAGE_PATH);
        if (file.exists()) {
            File[] files = file.listFiles();
            if (files != null) {
                for (File f : files) {
                    // Only top-level entries are checked. The suffix test is case-sensitive, so
                    // ".PNG" files stay. Failed deletes are ignored.
                    if (f.isFile() && (f.getName().endsWith(".png") || f.getName().endsWith(".jpg"))) {
                        f.delete();
                    }
                }
            }
        }
    }
    
    /**
     * 
     * 删除所有缓存文件
     */
    public static void deletaAllCaches() {
        String[] cachePaths = { GlobalConstant.RECORDING_CACHE_PATH,
                GlobalConstant.IMAGE_CACHE_PATH };

        for (String path : cachePaths) {
            File file = new File(path);
            if (file.exists()) {
                File[] files = file.listFiles();
                if (files != null) {
                    for (File f : files) {
                        // Only plain files directly in each cache folder are removed. Subfolders
                        // and their contents stay.
                        if (f.isFile()) {
                            f.delete();
                        }
                    }
                }
            }
        }
    }
    
    /**
     * 
     * 从assets目录中复制单个文件
     *
     * @param targetFilePath
     *            目标文件路径
     * @param assetResName
     *            assets目录下文件名称
     * @param assetManager
     *            assets管理器
     */
    public static void copyFileFromAsset(String targetFilePath, String assetResName,
            AssetManager assetManager) throws IOException {
        InputStream inputStream = null;
        FileOutputStream fileOutputStream = null;
        try {
            File targetFile = new File(targetFilePath);

            // targetFilePath must have a parent component, because getParentFile is used without a
            // null check.
            if (!targetFile.getParentFile().exists()) {
                targetFile.getParentFile().mkdirs();
            }
            if (targetFile.exists()) {
                // Any existing target is removed first, so the copy always starts from an empty
                // file.
                targetFile.delete();
            }
            inputStream = assetManager.open(assetResName);
            fileOutputStream = new FileOutputStream(targetFilePath);
            byte[] b = new byte[1024];
            int length = -1;
            while ((length = inputStream.read(b)) != -1) {
                fileOutputStream.write(b, 0, length);
            }
            inputStream.close();
            // Nulling the streams after a normal close stops the finally block from closing them a
            // second time. On an exception the finally block closes whatever is still open.
            inputStream = null;
            fileOutputStream.close();
            fileOutputStream = null;
        } catch (FileNotFoundException e) {
            // Both catches log and rethrow, so callers still see the failure.
            Debug.Log(e);
            throw e;
        } catch (IOException e) {
            Debug.Log(e);
            throw e;
        } finally {
            if (null != inputStream) {
                inputStream.close();
                inputStream = null;
            }
            if (null != fileOutputStream) {
                fileOutputStream.close();
                fileOutputStream =null;
            }
        }
    }
    
    /**
     * 复制文件，源文件不存在时不做处理
     */
    public static void copyFileFromFile(String targetFilePath, String originFilePath) throws IOException {
        InputStream inputStream = null;
        FileOutputStream fileOutputStream = null;
        File originFile = new File(originFilePath);
        // A missing source returns silently rather than throwing, so the caller cannot tell a skip
        // from a copy.
        if (!originFile.exists()) {
            return;
        }
        try {
            File targetFile = new File(targetFilePath);

            if (!targetFile.getParentFile().exists()) {
                targetFile.getParentFile().mkdirs();
            }
            if (targetFile.exists()) {
                targetFile.delete();
            }
            inputStream = new FileInputStream(originFilePath);
            fileOutputStream = new FileOutputStream(targetFilePath);
            byte[] b = new byte[1024];
            int length = -1;
            while ((length = inputStream.read(b)) != -1) {
                fileOutputStream.write(b, 0, length);
            }
            inputStream.close();
            inputStream = null;
            fileOutputStream.close();
            fileOutputStream = null;
        } catch (FileNotFoundException e) {
            Debug.Log(e);
            throw e;
        } catch (IOException e) {
            Debug.Log(e);
            throw e;
        } finally {
            if (null != inputStream) {
                inputStream.close();
                inputStream = null;
            }
            if (null != fileOutputStream) {
                fileOutputStream.close();
                fileOutputStream = null;
            }
        }
    }
    
    /**
     * 按指定的最大内存占用（MB）缩小采样读取图片
     * @param path 图片路径
     * @param maximumMB 最大内存占用
     * @return 读取的图片
     */
    public static Bitmap getResizeBitmap(String path,float maximumMB){

        if(!Utils.validateString(path)){
            Debug.tag("The bitmap's path can not be null");
            return null;
        }
        
        // Turns the megabyte budget into a pixel count at 4 bytes per pixel. For example, 5 MB
        // gives 5 * 1024 * 1024 / 4 = 1,310,720 pixels.
        float maximumSize = maximumMB * 1024 * 1024 / 4;
        // Get the dimensions of the bitmap
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // This first pass only fills outWidth and outHeight without allocating pixels.
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, opts);

        //计算实际内存使用的大小
        int srcSize = opts.outHeight * opts.outWidth;
        // Example: a 4000 x 3000 image has 12,000,000 pixels, so rate is about 9.16 and avgRate
        // about 4.58, which picks sampleSize 8. An image within budget keeps sampleSize 1.
        float rate = srcSize / maximumSize;
        int sampleSize=1;
        if(rate>1){
            float avgRate=rate/2;
            if(avgRate<=2){
                // The steps are powers of two up to 16. A sample size of n shrinks each side by n,
                // so the pixel count drops by n squared.
                sampleSize = 2;
            }else if(avgRate<=4){
                sampleSize = 4;
            }else if(avgRate<=8){
                sampleSize = 8;
            }else{
                sampleSize = 16;
            }
            
                   }

        opts.inJustDecodeBounds = false;
        opts.inSampleSize = sampleSize;
        return BitmapFactory.decodeFile(path, opts);
                
    }
    
    /**
     * 获取压缩后的图片
     * @param path
     * @param compressLevel
     * @return
     */
    public static Bitmap getCompressedBitmap(String path,int compressLevel){

        BitmapFactory.Options opts = new BitmapFactory.Options();
        
         
        // compressLevel is passed straight through as the sample size. For example, 2 halves each
        // side.
        opts.inSampleSize = compressLevel;
        return BitmapFactory.decodeFile(path, opts);
                
    }
    
    public static Bitmap getResizeBitmap(String path){
        // Uses a 5 MB budget, about 1.3 million pixels.
        return getResizeBitmap(path,5);
    }

    /**
     * 随机生成图片名称
     * 
     * @return 图片路径
     */
    public static String getRandomBitmapPath() {
        // The root and the time-based name are joined without a separator, so ROOT_STORAGE_PATH
        // must end with one.
        return GlobalConstant.ROOT_STORAGE_PATH
                + FileUtils.makeFileNameByTime() + ".png";
    }
    
    /**
     * 下载文件到本地保存地址，以下载地址的MD5作为请求标签
     * @param downloadUrl 文件下载地址
     * @param localFilePath 文件本地保存地址
     */
    public static boolean downloadForCache(String downloadUrl,String localFilePath) throws Exception{
    	if(StringUtils.isEmpty(downloadUrl)){
    		return false;
    	}
    	// The tag is the MD5 of the URL bytes in the default charset. The same URL always gives
    	// the same tag, so a new request cancels an earlier one for that URL.
    	String tag = MD5.getMd5(downloadUrl.getBytes());
    	return downloadForCache(downloadUrl, localFilePath, tag);
    }
    
    /**
     * 下载文件到本地保存地址，本地文件已存在时不再下载
     * @param downloadUrl 文件下载地址
     * @param localFilePath 文件本地保存地址
     * @param okHttpTag 请求标签
     */
    public static boolean downloadForCache(String downloadUrl,String localFilePath,String okHttpTag) throws Exception{
		OkHttpClient mOkHttpClient;
		Request request;
		File file;

		InputStream is = null;
		byte[] buf = new byte[1024];
		FileOutputStream fos = null;
		boolean success = false;
		File file2 = null;
		try {
			file = new File(localFilePath);
			// An existing final file counts as success with no network call. The temp-then-rename
			// step means that, after a normal run, only a finished download sits at this name.
			if (file.exists()) {
				return true;
			}

			if (!file.getParentFile().exists()) {
				file.getParentFile().mkdirs();
			}

			// Any in-flight call with this tag is cancelled before the new one starts.
			if(!StringUtils.isEmpty(okHttpTag)){
		        OkHttpClientManager.cancelTag(okHttpTag);
			}
			
	        // Data goes to "<path>.temp" first, so an interrupted transfer never occupies the
	        // final name.
	        file2 = new File(localFilePath + ".temp");
	        mOkHttpClient = OkHttpClientManager.getClinet();
	        Request.Builder reqbuilder = new Request.Builder().url(downloadUrl);
	        request = reqbuilder.tag(okHttpTag).build();

            Response response = mOkHttpClient.newCall(request).execute();
            is = response.body().byteStream();
            // A non-success HTTP status is turned into an IOException, which is handled by the
            // catch below.
            if (!response.isSuccessful()) {
                throw new IOException("Unexpected code " + response.code());
            }

            fos = new FileOutputStream(file2);
            int len = 0;
            while ((len = is.read(buf)) != -1) {
                fos.write(buf, 0, len);
            }
            fos.flush();
            fos.close();
            fos = null;
	        
            //重命名
	        File reFile = new File(localFilePath);
	        file2.renameTo(reFile);
			
	        success = true;
		} catch (IOException e) {
			e.printStackTrace();
			// IOExceptions remove the partial temp file and return false. Other exceptions
			// propagate to the caller.
			if(file2 != null && file2.exists()){
				file2.delete();
			}
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
				}
			}
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
				}
			}

		}
		return success;
	}
    
    /**
     * 下载文件到本地保存地址并回调下载进度，本地文件已存在时不再下载
     * @param downloadUrl 文件下载地址
     * @param localFilePath 文件本地保存地址
     * @param progressListener 下载进度回调
     */
    public static void downloadForCache(String downloadUrl,String localFilePath, onProgressListener progressListener) throws Exception{
		OkHttpClient mOkHttpClient;
		Request request;
		File file;

		InputStream is = null;
		byte[] buf = new byte[1024];
		FileOutputStream fos = null;
		File file2 = null;
		try {
			file = new File(localFilePath);
			if (file.exists()) {
				return;
			}

			if (!file.getParentFile().exists()) {
				file.getParentFile().mkdirs();
			}
			
	        file2 = new File(localFilePath + ".temp");
	        mOkHttpClient = OkHttpClientManager.getClinet();
	        Request.Builder reqbuilder = new Request.Builder().url(downloadUrl);
	        // No tag is set, so this overload cancels nothing and cannot be cancelled by tag.
	        request = reqbuilder.tag(null).build();

			Response response = mOkHttpClient.newCall(request).execute();
			is = response.body().byteStream();
			if (!response.isSuccessful()) {
				throw new IOException("Unexpected code " + response.code());
			}

			fos = new FileOutputStream(file2);
			int len = 0;
			long lenghtOfFile = response.body().contentLength();
			long total = 0;
			while ((len = is.read(buf)) != -1) {
				total += len;
				// The percentage is computed in long before the int cast. For example, 524,288 of
				// 1,048,576 bytes gives 50. The listener runs on the calling thread before each
				// chunk is written.
				progressListener.onProgress((int) (total * 100 / lenghtOfFile));
				fos.write(buf, 0, len);
			}
			fos.flush();
			fos.close();
			fos = null;

			//重命名
			File reFile = new File(localFilePath);
			file2.renameTo(reFile);

		} catch (IOException e) {
			e.printStackTrace();
			if(file2 != null && file2.exists()){
				file2.delete();
			}
			// Unlike the boolean overload, failures are rethrown after the temp file is removed.
			throw e;
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
				}
			}
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
				}
			}

		}
	}

	public static String readTxtFile(String strFilePath) {
		StringBuilder sBuilder = new StringBuilder();
		String encoding = "utf-8";
		try {
			File file = new File(strFilePath);
			// Decodes the file as UTF-8. A missing path or a folder yields an empty string.
			if (file.isFile() && file.exists()) { // 判断文件是否存在
				InputStreamReader read = new InputStreamReader(new FileInputStream(file), encoding);// 考虑到编码格式
				BufferedReader bufferedReader = new BufferedReader(read);
				String lineTxt = null;
				// readLine strips line terminators and nothing is added back, so "a\nb" becomes
				// "ab".
				while ((lineTxt = bufferedReader.readLine()) != null) {
					sBuilder.append(lineTxt);
				}
				read.close();
			} else {
				System.out.println("找不到指定的文件");
			}
		} catch (Exception e) {
			// Errors are printed and swallowed. Whatever was read before the failure is still
			// returned.
			System.out.println("读取文件内容出错");
			e.printStackTrace();
		}
		return sBuilder.toString();
	}

    /**
     * 下载文件的进度
     */
    public interface onProgressListener  {
        /**
         * 当前的下载进度
         * @param progress
         */
        void onProgress(int progress);
    }
}
