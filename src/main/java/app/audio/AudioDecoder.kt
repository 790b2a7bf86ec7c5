/*
 * Turns an audio file into another format in two stages: decode drives a MediaExtractor and a
 * decoder MediaCodec through run to collect the first audio track as interleaved 16-bit samples,
 * then each convert method shapes and writes them. convertToWav and convertToRaw resample and
 * remix through reshape and write bytes directly, while convertToM4a passes the samples back
 * through an AAC encoder, again via run, into a MediaMuxer. readMetadata reads only the track's
 * format and decodes nothing. Each call makes its own extractor, codecs and muxer, and the
 * companion holds only constants.
 */
package app.audio

import android.content.Context
import android.media.MediaCodec
import android.media.MediaCodecInfo
import android.media.MediaExtractor
import android.media.MediaFormat
import android.media.MediaMuxer
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.IOException
import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * Decodes audio files to 16-bit PCM and writes them as WAV, raw PCM or AAC in `.m4a`, with the
 * platform's MediaExtractor, MediaCodec and MediaMuxer. Its jobs run one at a time on one worker.
 */
internal class AudioDecoder(val context: Context) {
    /** Writes the caller's bytes to a scratch file in the cache that keeps the name's extension. */
    fun writeInputFile(fileName: String, input: ByteArray): File {
        // Only the last path element of fileName is used, so "a/b/song.mp3" becomes
        // "audio_decoder_in_song.mp3" in the cache; a later call with the same name overwrites the
        // earlier file.
        val file = File(context.cacheDir, "audio_decoder_in_" + File(fileName).name)
        file.writeBytes(input)
        return file
    }

    /** Interleaved 16-bit samples with their rate and channel count. */
    private class Pcm(val samples: ShortArray, val sampleRate: Int, val channelCount: Int)

    /**
     * TIMEOUT_US caps each dequeue wait in run at 10 ms, so the loop keeps alternating between
     * feeding input and draining output; AAC_BIT_RATE is 128 kbit/s.
     */
    companion object {
        private const val TIMEOUT_US = 10_000L
        private const val AAC_BIT_RATE = 128_000

        /** The first audio track's format: MIME type, rate, channels, duration and bit rate. */
        @JvmStatic
        fun readMetadata(path: String): Map<String, Any?> {
            val extractor = MediaExtractor()
            try {
                extractor.setDataSource(path)
                // audioTrack throws IOException when there is no audio track; the finally block
                // still releases the extractor.
                val format = extractor.getTrackFormat(audioTrack(extractor, path))
                return mapOf(
                    "mimeType" to format.getString(MediaFormat.KEY_MIME),
                    "sampleRate" to intOrNull(format, MediaFormat.KEY_SAMPLE_RATE),
                    "channelCount" to intOrNull(format, MediaFormat.KEY_CHANNEL_COUNT),
                    "durationMs" to
                        if (format.containsKey(MediaFormat.KEY_DURATION)) {
                            // The format gives duration in microseconds, so 3_500_000 becomes 3500
                            // ms; absent keys give null rather than an exception from the getter.
                            format.getLong(MediaFormat.KEY_DURATION) / 1000
                        } else {
                            null
                        },
                    "bitRate" to intOrNull(format, MediaFormat.KEY_BIT_RATE),
                )
            } finally {
                extractor.release()
            }
        }

        /** A WAV file at the given rate, channel count and bit depth (8 or 16); null keeps the source's. */
        @JvmStatic
        fun convertToWav(inPath: String, outPath: String, sampleRate: Int?, channelCount: Int?, bitDepth: Int?) {
            val pcm = decode(inPath)
            val rate = sampleRate ?: pcm.sampleRate
            val channels = channelCount ?: pcm.channelCount
            // A null bit depth means 16; any value but 8 or 16 throws IllegalArgumentException
            // before any file is written.
            val bits = bitDepth ?: 16
            require(bits == 8 || bits == 16) { "Unsupported bit depth: $bits" }
            val samples = reshape(pcm, rate, channels)
            val data = ByteBuffer.allocate(samples.size * bits / 8).order(ByteOrder.LITTLE_ENDIAN)
            for (sample in samples) {
                // 8-bit WAV is unsigned, so the sample's high byte is shifted up by 128: -32768
                // becomes 0, 0 becomes 128 and 32767 becomes 255.
                if (bits == 8) data.put(((sample.toInt() shr 8) + 128).toByte()) else data.putShort(sample)
            }
            // The 44-byte header sets the RIFF size to 36 plus the data length, followed by a
            // 16-byte PCM (format 1) fmt chunk. At 44100 Hz, stereo, 16 bits, that gives a byte
            // rate of 176400 and a block align of 4.
            val header = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN)
            header.put("RIFF".toByteArray()).putInt(36 + data.capacity()).put("WAVE".toByteArray())
            header.put("fmt ".toByteArray()).putInt(16).putShort(1).putShort(channels.toShort())
            header.putInt(rate).putInt(rate * channels * bits / 8).putShort((channels * bits / 8).toShort())
            header.putShort(bits.toShort()).put("data".toByteArray()).putInt(data.capacity())
            File(outPath).writeBytes(header.array() + data.array())
        }

        /** Raw 16-bit little-endian PCM at the given rate and channel count. */
        @JvmStatic
        fun convertToRaw(inPath: String, outPath: String, sampleRate: Int, channelCount: Int) {
            val samples = reshape(decode(inPath), sampleRate, channelCount)
            val data = ByteBuffer.allocate(samples.size * 2).order(ByteOrder.LITTLE_ENDIAN)
            data.asShortBuffer().put(samples)
            File(outPath).writeBytes(data.array())
        }

        /** AAC-LC in an MPEG-4 container, at the source's rate and channel count. */
        @JvmStatic
        fun convertToM4a(inPath: String, outPath: String) {
            val pcm = decode(inPath)
            // The encoder takes PCM in native byte order. The ShortBuffer view fills the backing
            // array without moving bytes' position, so feed starts reading at offset 0.
            val bytes = ByteBuffer.allocate(pcm.samples.size * 2).order(ByteOrder.nativeOrder())
            bytes.asShortBuffer().put(pcm.samples)
            val format =
                MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, pcm.sampleRate, pcm.channelCount)
            format.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC)
            format.setInteger(MediaFormat.KEY_BIT_RATE, AAC_BIT_RATE)
            val encoder = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_AUDIO_AAC)
            encoder.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE)
            val muxer = MediaMuxer(outPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4)
            // Stays -1 until the first encoded buffer arrives, and so also records whether the
            // muxer was started.
            var track = -1
            val bytesPerFrame = 2L * pcm.channelCount
            // feed copies as much remaining PCM as the input buffer holds and stamps it with its
            // first frame's time: at 44100 Hz stereo, byte 88200 is frame 22050, or 500000 us.
            // With nothing left it returns -1, which ends input. drain adds the track and starts
            // the muxer on the first buffer, since MediaMuxer needs tracks added before start and
            // start before writeSampleData.
            run(
                encoder,
                feed = { buffer ->
                    val timeUs = bytes.position() / bytesPerFrame * 1_000_000L / pcm.sampleRate
                    val size = minOf(buffer.remaining(), bytes.remaining())
                    buffer.put(bytes.array(), bytes.position(), size)
                    bytes.position(bytes.position() + size)
                    if (size == 0) -1L else timeUs
                },
                drain = { buffer, info ->
                    if (track < 0) {
                        track = muxer.addTrack(encoder.outputFormat)
                        muxer.start()
                    }
                    muxer.writeSampleData(track, buffer, info)
                },
            )
            // MediaMuxer may only stop after start, so a run that produced no encoded data goes
            // straight to release.
            if (track >= 0) muxer.stop()
            muxer.release()
        }

        private fun audioTrack(extractor: MediaExtractor, path: String): Int =
            (0 until extractor.trackCount).firstOrNull {
                // The first track whose MIME starts with audio/ is chosen: with video at track 0
                // and audio at track 1, this gives 1.
                extractor.getTrackFormat(it).getString(MediaFormat.KEY_MIME)?.startsWith("audio/") == true
            } ?: throw IOException("No audio track in $path")

        private fun intOrNull(format: MediaFormat, key: String): Int? =
            if (format.containsKey(key)) format.getInteger(key) else null

        /** The file's first audio track decoded to 16-bit PCM. */
        private fun decode(path: String): Pcm {
            val extractor = MediaExtractor()
            try {
                extractor.setDataSource(path)
                val track = audioTrack(extractor, path)
                val format = extractor.getTrackFormat(track)
                extractor.selectTrack(track)
                // These are the container's values; onFormat replaces them with the decoder's
                // output format, which the PCM bytes actually follow.
                var sampleRate = format.getInteger(MediaFormat.KEY_SAMPLE_RATE)
                var channelCount = format.getInteger(MediaFormat.KEY_CHANNEL_COUNT)
                val out = ByteArrayOutputStream()
                val decoder = MediaCodec.createDecoderByType(format.getString(MediaFormat.KEY_MIME)!!)
                decoder.configure(format, null, null, 0)
                // feed passes each compressed sample with its presentation time, then advances. A
                // negative size from readSampleData means the track is exhausted, so feed returns
                // -1. drain appends each PCM chunk to out in output order.
                run(
                    decoder,
                    feed = { buffer ->
                        val size = extractor.readSampleData(buffer, 0)
                        val timeUs = extractor.sampleTime
                        extractor.advance()
                        if (size < 0) -1L else timeUs
                    },
                    drain = { buffer, _ ->
                        val chunk = ByteArray(buffer.remaining())
                        buffer.get(chunk)
                        out.write(chunk)
                    },
                    onFormat = {
                        sampleRate = it.getInteger(MediaFormat.KEY_SAMPLE_RATE)
                        channelCount = it.getInteger(MediaFormat.KEY_CHANNEL_COUNT)
                    },
                )
                // Decoded PCM arrives in native byte order, and the byte count is halved into
                // samples, so an odd trailing byte is dropped.
                val bytes = ByteBuffer.wrap(out.toByteArray()).order(ByteOrder.nativeOrder())
                val samples = ShortArray(bytes.remaining() / 2)
                bytes.asShortBuffer().get(samples)
                return Pcm(samples, sampleRate, channelCount)
            } finally {
                extractor.release()
            }
        }

        /**
         * Runs [codec] to the end of its stream: [feed] fills an input buffer and gives its time in
         * microseconds, or -1 at the end; [drain] takes each output buffer that holds data.
         */
        private fun run(
            codec: MediaCodec,
            feed: (ByteBuffer) -> Long,
            drain: (ByteBuffer, MediaCodec.BufferInfo) -> Unit,
            onFormat: (MediaFormat) -> Unit = {},
        ) {
            codec.start()
            try {
                val info = MediaCodec.BufferInfo()
                var inputDone = false
                while (true) {
                    if (!inputDone) {
                        val index = codec.dequeueInputBuffer(TIMEOUT_US)
                        if (index >= 0) {
                            val buffer = codec.getInputBuffer(index)!!
                            val timeUs = feed(buffer)
                            // A negative time ends input: the end-of-stream buffer is queued with
                            // size 0 and time clamped to 0. Otherwise the byte count is the buffer
                            // position that feed advanced to.
                            inputDone = timeUs < 0
                            val flags = if (inputDone) MediaCodec.BUFFER_FLAG_END_OF_STREAM else 0
                            codec.queueInputBuffer(index, 0, if (inputDone) 0 else buffer.position(), maxOf(timeUs, 0L), flags)
                        }
                    }
                    val index = codec.dequeueOutputBuffer(info, TIMEOUT_US)
                    if (index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                        onFormat(codec.outputFormat)
                    } else if (index >= 0) {
                        val buffer = codec.getOutputBuffer(index)!!
                        // Empty and codec-config buffers are released without reaching drain;
                        // position and limit narrow the buffer to the bytes that info describes.
                        if (info.size > 0 && info.flags and MediaCodec.BUFFER_FLAG_CODEC_CONFIG == 0) {
                            buffer.position(info.offset).limit(info.offset + info.size)
                            drain(buffer, info)
                        }
                        codec.releaseOutputBuffer(index, false)
                        // The loop ends only on the output buffer flagged end of stream.
                        if (info.flags and MediaCodec.BUFFER_FLAG_END_OF_STREAM != 0) break
                    }
                }
                codec.stop()
            } finally {
                codec.release()
            }
        }

        /**
         * The samples at [sampleRate] and [channelCount]: each output frame takes the nearest
         * earlier source frame; one channel takes the mean of the source's, more repeat its last.
         */
        private fun reshape(pcm: Pcm, sampleRate: Int, channelCount: Int): ShortArray {
            val sourceChannels = pcm.channelCount
            // The frame count is scaled by the rate ratio in Long arithmetic, so long inputs do
            // not overflow Int: 88200 stereo samples at 44100 Hz are 44100 frames, which become
            // 16000 at 16000 Hz.
            val frames = (pcm.samples.size / sourceChannels * sampleRate.toLong() / pcm.sampleRate).toInt()
            val out = ShortArray(frames * channelCount)
            for (frame in 0 until frames) {
                // Index of the first sample of the nearest earlier source frame: at 16000 Hz from
                // 44100 Hz, output frame 1 maps to source frame 2 (2.75 truncated), which is
                // sample index 4 in stereo.
                val base = (frame.toLong() * pcm.sampleRate / sampleRate).toInt() * sourceChannels
                for (channel in 0 until channelCount) {
                    out[frame * channelCount + channel] =
                        if (channelCount == 1) {
                            ((0 until sourceChannels).sumOf { pcm.samples[base + it].toInt() } / sourceChannels).toShort()
                        } else {
                            // Mono to stereo writes the single source channel to both outputs; six
                            // channels to two takes channels 0 and 1 and drops the rest.
                            pcm.samples[base + minOf(channel, sourceChannels - 1)]
                        }
                }
            }
            return out
        }
    }
}
