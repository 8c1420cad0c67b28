/*
 * Buffers log calls as pooled records and hands them through a blocking queue to one writer
 * thread. That thread formats each record into a text line and appends it to a 5 MiB memory-mapped
 * file. Logger instances only add a module name; nothing is accepted until init has started the
 * shared companion thread. When a mapped file fills, prepareFiles finishes it, prunes old or
 * excess files and opens the next one. At startup, leftover .mmap files are cut after their last
 * nonzero byte and given their .log name. Flush and export run as queued records, so they stay
 * ordered after earlier logs.
 */
package app.logging2

import android.os.Looper
import android.os.Process
import android.util.Log.DEBUG
import android.util.Log.ERROR
import android.util.Log.INFO
import android.util.Log.WARN
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.RandomAccessFile
import java.nio.channels.FileChannel
import java.text.SimpleDateFormat
import java.util.ArrayDeque
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.concurrent.BlockingQueue
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.SynchronousQueue
import java.util.zip.Deflater
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

/**
 * 使用内存映射文件保存日志。配合下面的格式恢复， 对进程被杀的情况可以实现尽最大努力保留日志。
 * 但是内存映射文件无法立刻更新大小， 所以使用文件尾是否为全0作为判断内容其他的方法。
 */
class FileLogger(private val module: String) : Logger2 {

   /**
    * Writes go to file.path + ".mmap", mapped at a fixed capacity. The .log name only appears
    * after finish, so a surviving .mmap name means finish never ran.
    */
   private class MappedLogFile(private val file: File, capacity: Long) {

      companion object MappedLogFileRecovery {
         /**
          * Scans backward for the last nonzero byte and treats everything after it as unwritten.
          * For example, with 300 bytes written into a 5 MiB map, usedSize becomes 300 and the file
          * is truncated to 300 bytes. A zero byte at the end of logged text would be cut as well.
          */
         fun recoverFile(file: File) {
            // Files without the .mmap suffix are left untouched.
            if (file.path.endsWith(".mmap")) {
               // Saved before truncating because truncation changes the modification time, and
               // lastModified drives both pruning and export selection.
               val lastModified = file.lastModified()
               val raf = RandomAccessFile(file, "rw")
               val buffer = raf.channel.map(FileChannel.MapMode.READ_WRITE, 0, file.length())

               var usedSize = 0L
               for (i in (buffer.capacity() - 1) downTo 0) {
                  val byte = buffer.get(i)
                  if (byte != 0.toByte()) {
                     usedSize = i + 1L
                     break
                  }
               }

               if (usedSize != 0L) {
                  raf.channel.truncate(usedSize)
                  raf.close()
                  // Drops the five characters of ".mmap" to get the final .log path.
                  val originalFile = File(file.path.substring(0, file.path.length - 5))
                  file.renameTo(originalFile)
                  originalFile.setLastModified(lastModified)
               } else {
                  raf.close()
                  file.delete()
               }
            }
         }
      }

      private val mmapFile = File(file.path + ".mmap")
      private val raf = RandomAccessFile(mmapFile, "rw")
      /**
       * Mapping with READ_WRITE past the file's length grows the file to capacity. On failure the
       * RandomAccessFile is closed before rethrowing, and prepareFiles' runCatching then leaves
       * activeFile null.
       */
      private val buffer = try {
         raf.channel.map(FileChannel.MapMode.READ_WRITE, 0, capacity)
      } catch (e: Throwable) {
         raf.close()
         throw e
      }

      /**
       * All-or-nothing, so a line is never split across two files. A false return tells the writer
       * thread to rotate files.
       */
      fun tryWrite(data: ByteArray): Boolean {
         return if (buffer.remaining() >= data.size) {
            buffer.put(data)
            true
         } else {
            false
         }
      }

      /**
       * position equals the bytes written. Truncating to it removes the zero tail before the
       * rename to the final .log name.
       */
      fun finish() {
         buffer.force()
         //没有写入任何内容时直接丢弃映射文件
         if (buffer.position() != 0) {
            raf.channel.truncate(buffer.position().toLong())
            raf.close()
            mmapFile.renameTo(file)
         } else {
            raf.close()
            mmapFile.delete()
         }
      }
   }

   /**
    * Each level method forwards to the companion's enqueue with this logger's module. Calls made
    * before init, or after the writer thread ends, are dropped.
    */
   override fun e(tag: String?, vararg msg: Any?) {
      enqueue(ERROR, module, tag, msg, 3)
   }

   override fun w(tag: String?, vararg msg: Any?) {
      enqueue(WARN, module, tag, msg, 3)
   }

   override fun d(tag: String?, vararg msg: Any?) {
      enqueue(DEBUG, module, tag, msg, 3)
   }

   override fun i(tag: String?, vararg msg: Any?) {
      enqueue(INFO, module, tag, msg, 3)
   }

   /**
    * Records are reused through a linked pool of at most 100, guarded by the LogRecordPool
    * monitor. The private constructor leaves obtain as the only way to get one.
    */
   private class LogRecord private constructor() {

      /**
       * Built on the logging thread inside obtain and cached in a ThreadLocal, so the label is
       * computed once per thread. " main " is six characters, the same width as the six-digit
       * thread id.
       */
      private class ThreadTag {
         private val thread = Thread.currentThread()
         val threadLabel = if (thread == mainThread) {
            " main "
         } else {
            "%06d".format(Process.myTid())
         }
      }

      var timeMillis: Long = 0
      var level = 0
      var threadTag: String? = null
      var module: String? = null
      var tag: String? = null
      var msg: Array<out Any?>? = null
      var sourceName = "Unknown Source"
      var stackTrace = 0

      var next: LogRecord? = null

      /**
       * Clearing msg stops a pooled record from keeping its arguments alive. Records beyond the
       * 100-record limit are left to the garbage collector.
       */
      fun recycle() {
         msg = null
         synchronized(LogRecordPool) {
            if (poolSize < 100) {
               next = poolHead
               poolHead = this
               poolSize++
            }
         }
      }

      companion object LogRecordPool {
         private var poolHead: LogRecord? = null
         private var poolSize = 0

         private val mainThread: Thread = Looper.getMainLooper().thread

         private val threadTags = ThreadLocal<ThreadTag>()

         fun obtain(
            level: Int,
            module: String,
            tag: String?,
            msg: Array<out Any?>,
            stackTrace: Int
         ): LogRecord {
            // Pops the pool head under the lock, or allocates a new record when the pool is empty.
            val record = synchronized(LogRecordPool) {
               poolHead?.also {
                  poolHead = it.next
                  it.next = null
                  poolSize--
               }
            } ?: LogRecord()
            record.level = level
            record.module = module
            record.tag = tag
            record.msg = msg
            // The time is taken on the calling thread, so it reflects when the call happened
            // rather than when the line was written.
            record.timeMillis = System.currentTimeMillis()
            val threadTag = threadTags.get() ?: ThreadTag().also { threadTags.set(it) }
            record.threadTag = threadTag.threadLabel
            return record
         }
      }
   }

   /**
    * The companion object is itself the writer thread and is started only by init.
    */
   companion object LogWriterThread : Thread("GLCLogger") {

      /**
       * Sized to the largest level plus one and indexed by level. With Android's levels DEBUG=3
       * through ERROR=6 it has 7 slots, and unused slots print a space.
       */
      private val levelNames = Array(listOf(DEBUG, INFO, WARN, ERROR).max() + 1) { ' ' }.toCharArray().also {
         it[DEBUG] = 'D'
         it[INFO] = 'I'
         it[WARN] = 'W'
         it[ERROR] = 'E'
      }

      /**
       * Fixed once per process and used as the first part of every log file name. exportLogs reads
       * it back as the file's start time.
       */
      private val startDate: String = createDateFormat().format(Date())

      private var queue: BlockingQueue<LogRecord> = LinkedBlockingQueue()

      private var activeFile: MappedLogFile? = null

      /**
       * 9 is above every level used here, so nothing is printed or stored until init lowers it.
       */
      private var printLevel = 9

      /**
       * A value of 9 also makes prepareFiles skip creating a log file.
       */
      private var storeLevel = 9

      private var logDir: File? = null

      /**
       * Maximum file age in milliseconds; older files are deleted by prepareFiles.
       */
      private var storeTime = 0L

      /**
       * Byte budget for the log directory, counted from the newest file.
       */
      private var storeSize = 0L

      /**
       * The shutdown hook logs a marker, then blocks until the writer thread has finished the
       * current file.
       */
      private fun onShutdown() {
         enqueue(ERROR, "GLCLogger", "ShutdownHook", arrayOf(), 0)
         flush()
      }

      private fun onUncaughtException(
         orig: Thread.UncaughtExceptionHandler?,
         thread: Thread,
         exception: Throwable
      ) {
         // Flushes before chaining to the previous handler, so the crash is on disk before default
         // handling runs.
         enqueue(ERROR, "GLCLogger", "UncaughtExceptionHandler", arrayOf(thread, exception), 0)
         flush()
         orig?.uncaughtException(thread, exception)
      }

      fun init(
         printLevel: Int,
         storeLevel: Int,
         storePath: File,
         storeTime: Long,
         storeSize: Long
      ) {
         // Only the first call has any effect, because after start() the thread state is no longer
         // NEW.
         if (state != Thread.State.NEW) {
            return
         }
         this.printLevel = printLevel
         this.storeLevel = storeLevel
         this.logDir = storePath
         this.storeTime = storeTime
         this.storeSize = storeSize
         // Hooks are installed before start, so a crash right after init still gets flushed.
         Runtime.getRuntime().addShutdownHook(Thread { onShutdown() })
         val orig = Thread.getDefaultUncaughtExceptionHandler()
         Thread.setDefaultUncaughtExceptionHandler { t, e -> onUncaughtException(orig, t, e) }
         start()
         logLazy("init") { }
      }

      fun forModel(model: String): Logger2 {
         return FileLogger(model)
      }

      /**
       * The action runs on the writer thread when its record is formatted. prepareFiles first
       * closes the active file so its content is included. The callback runs on that thread, and
       * the zip is deleted as soon as the callback returns, so the callback must use it before
       * returning. When no directory or no matching file exists, the callback is not called at
       * all.
       */
      fun exportLogs(startTime: Long, endTime: Long, callback: (File?) -> Unit) {
         logLazy("export") {
            prepareFiles()
            val f = logDir ?: return@logLazy null
            val fileList = f.listFiles() ?: return@logLazy null
            val selected = ArrayList<File>()
            for (p in fileList) {
               // Names are the 14-digit start time, a dash, then the 14-digit creation time. Only
               // the first group is used as the start time.
               val m = Regex("(\\d{14})-\\d{14}.log").matchEntire(p.name)
               val t = if (m != null) {
                  createDateFormat().parse(m.groupValues[1])?.time ?: Long.MAX_VALUE
               } else {
                  Long.MAX_VALUE
               }
               // A file is kept if its range overlaps [startTime, endTime]: it started no later than
               // endTime and was last written no earlier than startTime. Names that don't match get
               // Long.MAX_VALUE and are skipped.
               if (t <= endTime && p.lastModified() >= startTime)
                  selected.add(p)
            }
            if (selected.isEmpty()) {
               return@logLazy null
            }
            // Written into the log directory itself. Its name does not match the pattern, so a
            // leftover export is never selected.
            val zipFile = File(logDir, "export.zip")
            try {
               ZipOutputStream(FileOutputStream(zipFile)).use {
                  it.setLevel(Deflater.BEST_COMPRESSION)
                  for (f in selected) {
                     //单个文件写入失败时跳过
                     try {
                        it.putNextEntry(ZipEntry(f.name))
                        FileInputStream(f).use { fs -> fs.copyTo(it) }
                     } catch (ignored: Throwable) {
                     }
                     // Runs even when putNextEntry or the copy failed, so the next entry starts
                     // cleanly.
                     it.closeEntry()
                  }
               }
               val size = zipFile.length()
               callback(zipFile)
               return@logLazy size
            } catch (t: Throwable) {
               callback(null)
               return@logLazy -1L
            } finally {
               zipFile.delete()
            }
         }
      }

      /**
       * The SynchronousQueue hands off only when both sides meet. The caller therefore returns
       * after the writer thread has run prepareFiles, which follows every record queued before
       * this one. If the thread isn't running, the record isn't queued and take is skipped, so
       * flush does not wait forever.
       */
      fun flush() {
         SynchronousQueue<Unit>().also {
            if (logLazy("flush") {
                  prepareFiles()
                  it.put(Unit)
               }) {
               it.take()
            }
         }
      }

      /**
       * The active file is finished first so it has its final name and size before pruning. For
       * size pruning, files are walked newest first, and each file reached once the running total
       * hits storeSize is deleted. For example, with a 10 MiB budget and files of 5, 5 and 3 MiB,
       * the totals before each are 0, 5 and 10, so the 3 MiB file goes.
       */
      private fun prepareFiles() {
         activeFile?.finish()
         val expired = System.currentTimeMillis() - storeTime
         logDir?.listFiles()?.forEach {
            if (it.lastModified() <= expired) {
               it.deleteRecursively()
            }
         }
         //从最新的文件开始累计大小，超出部分删除
         logDir?.listFiles()
            ?.sortedByDescending { it.lastModified() }
            ?.fold(0L) { total, file ->
               if (total >= storeSize) {
                  file.deleteRecursively()
               }
               total + file.length()
            }
         activeFile = if (storeLevel != 9 && storeTime > 0 && storeSize > 0) {
            runCatching {
               logDir?.mkdirs()
               var time = System.currentTimeMillis()
               // File names have one-second resolution, so the time is bumped a second at a time
               // until the name is unused.
               while (File(logDir, startDate + "-" + createDateFormat().format(Date(time)) + ".log").exists()) time += 1000
               MappedLogFile(
                  File(
                     logDir,
                     startDate + "-" + createDateFormat().format(Date(time)) + ".log"
                  ), 5L * 1024 * 1024
               )
            }.getOrNull()
         } else {
            null
         }
      }

      //action 在日志线程格式化该条日志时才执行
      private fun logLazy(msg: String, action: () -> Any?): Boolean {
         return enqueue(
            storeLevel,
            "GLCLogger",
            "GLCLogger",
            arrayOf(msg, object {
               override fun toString() = invokeToString(action)
            }),
            1
         )
      }

      private fun invokeToString(action: () -> Any?): String = action().toString()

      private fun createDateFormat() = SimpleDateFormat("yyyyMMddHHmmss", Locale.US)

      private fun enqueue(
         level: Int,
         module: String,
         tag: String?,
         msg: Array<out Any?>,
         stackTrace: Int
      ): Boolean {
         // Returns false before start or after termination, and no record is taken from the pool
         // in that case.
         if (state == Thread.State.NEW || state == Thread.State.TERMINATED) return false
         val record = LogRecord.obtain(level, module, tag, msg, stackTrace)
         // The queue is an unbounded LinkedBlockingQueue, so offer does not reject.
         queue.offer(record)
         return true
      }

      override fun run() {
         // Recovery runs first so leftover .mmap files are renamed to .log before prepareFiles
         // counts and prunes them.
         logDir?.listFiles()?.forEach {
            MappedLogFile.recoverFile(it)
         }
         prepareFiles()

         // take blocks only for the first record of a burst. The rest are drained into batch and
         // processed without blocking.
         val batch = ArrayDeque<LogRecord>(16)
         while (true) {
            var record: LogRecord? = queue.take()
            while (record != null) {
               if (record.level >= storeLevel || record.level >= printLevel) {
                  try {
                     //格式化的内容，无论是否保存到文件都需要
                     val str = formatRecord(record)

                     if (record.level >= storeLevel) {
                        val b = str.encodeToByteArray()
                        // On a full file, the files are rotated once and the write is retried. A
                        // line longer than 5 MiB fails again and is not stored.
                        activeFile?.let {
                           if (!it.tryWrite(b)) {
                              prepareFiles()
                              activeFile?.tryWrite(b)
                           }
                        }
                     }

                     if (record.level >= printLevel) {
                        when (record.level) {
                           DEBUG, INFO, WARN, ERROR -> record.tag
                        }
                     }
                     record.recycle()
                  } catch (e: Throwable) {
                     //单条日志处理失败时忽略
                  }
               }
               //复用批次队列，尽量减少重建开销。
               record = batch.poll()
               if (record == null && !queue.isEmpty()) {
                  queue.drainTo(batch)
                  record = batch.poll()
               }
            }
         }
      }

      /**
       * Starting at 0 makes the first record build a fresh timestamp prefix.
       */
      private val calendar =
         Calendar.getInstance(Locale.US).apply { timeInMillis = 0 }

      private val buffer = StringBuilder(4096)

      /**
       * Pads to three digits when length is 3 and two otherwise. For example, 7 with length 3
       * becomes "007".
       */
      private fun StringBuilder.appendPadded(value: Int, length: Int): StringBuilder {
         when (length) {
            3 -> when {
               value < 10 -> append('0').append('0').append(value)
               value < 100 -> append('0').append(value)
               else -> append(value)
            }

            else -> when {
               value < 10 -> append('0').append(value)
               else -> append(value)
            }
         }
         return this
      }

      private fun formatRecord(record: LogRecord): String {
         // "[yyyy-MM-dd HH:mm:ss.SSS]" is 25 characters for a four-digit year. When the
         // millisecond matches the previous record, setLength(25) keeps that prefix and drops the
         // rest of the previous line.
         if (calendar.timeInMillis != record.timeMillis) {
            calendar.timeInMillis = record.timeMillis
            buffer.setLength(0)
            buffer.append('[')
            buffer.append(calendar.get(Calendar.YEAR))
            buffer.append('-')
            buffer.appendPadded(calendar.get(Calendar.MONTH) + 1, 2)
            buffer.append('-')
            buffer.appendPadded(calendar.get(Calendar.DAY_OF_MONTH), 2)
            buffer.append(' ')
            buffer.appendPadded(calendar.get(Calendar.HOUR_OF_DAY), 2)
            buffer.append(':')
            buffer.appendPadded(calendar.get(Calendar.MINUTE), 2)
            buffer.append(':')
            buffer.appendPadded(calendar.get(Calendar.SECOND), 2)
            buffer.append('.')
            buffer.appendPadded(calendar.get(Calendar.MILLISECOND), 3)
            buffer.append("]")
         } else {
            buffer.setLength(25)
         }

         buffer.append(' ')
         buffer.append('[')
         buffer.append(levelNames.getOrElse(record.level) { ' ' })
         buffer.append(']')
         buffer.append(' ')
         buffer.append('[')
         buffer.append(record.threadTag)
         buffer.append(']')
         buffer.append(' ')
         buffer.append('[')
         buffer.append(record.module)
         buffer.append(']')
         buffer.append(' ')
         buffer.append('[')
         buffer.append(record.tag)
         buffer.append(']')
         buffer.append(' ')
         buffer.append('[')
         buffer.append(record.sourceName)
         buffer.append(':')
         buffer.append(record.stackTrace)
         buffer.append(']')
         buffer.append(' ')

         buffer.append('[')
         // Arguments are joined with a space. A Throwable is written with its full stack trace,
         // and a null argument prints as "null".
         record.msg?.forEachIndexed { index, any ->
            if (index > 0) {
               buffer.append(' ')
            }
            if (any !is Throwable) {
               buffer.append(any.toString())
            } else {
               buffer.append(any.stackTraceToString())
            }
         }
         buffer.append(']')

         buffer.append('\n')

         // The returned String is a copy, so buffer can be reused for the next record.
         return buffer.toString()
      }

   }
}
