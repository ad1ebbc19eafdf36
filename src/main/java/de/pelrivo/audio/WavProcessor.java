package de.pelrivo.audio;

import com.badlogic.gdx.Gdx;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;

/**
 * Reads and writes 16-bit mono PCM WAVE data with a fixed 44-byte header, and mixes pad samples
 * into one cache file.
 */
public class WavProcessor {

	/**
	 * Write data to a WAVE file.
	 */
	public static boolean writeWav(String path, short[] data) 
	{
		// Open the wav file specified as the first argument. The try closes it after use, on the
		// error path too.
		try (OutputStream output = Gdx.files.external(path).write(false))
		{
		 
			// WAVE file sample rate
			int fileSampleRate  = 44100;
			// Number of bits in the sample
			int bitsPerSample   = 16;
			// Number of channels (mono)
			int numChannels     = 1;
			// Size of the given value in bytes					
			int sizeOfValue   = numChannels * (bitsPerSample / 8);
			// Length of the sound clip in bytes
			int totalAudioLen = data.length * sizeOfValue;
			// Length of the header
			int headerBytes = 8 + 4 + 24 + 8; // 44
			// Size of the RIFF chunk (total file size minus the 8 byte RIFF chunk header)
			int totalSize = headerBytes - 8 + totalAudioLen;
			// Buffer containing the header
			byte[] header = new byte[headerBytes]; 
			// Position in the header
			int pos;
	
			// Write the WAVE file header
	      	header[pos = 0] = (byte)'R';
	      	header[++pos] = (byte)'I';
	      	header[++pos] = (byte)'F';
	      	header[++pos] = (byte)'F';
	      	// The RIFF size leaves out the 8-byte "RIFF"+size prefix, written little-endian: 1000
	      	// samples give 36 + 2000 = 2036.
	      	header[++pos] = (byte)((totalSize) & 0xFF);
	      	header[++pos] = (byte)((totalSize >> 8) & 0xFF);
	      	header[++pos] = (byte)((totalSize >> 16) & 0xFF);
	      	header[++pos] = (byte)((totalSize >> 24) & 0xFF);
	      	header[++pos] = (byte)'W';
	      	header[++pos] = (byte)'A';
	      	header[++pos] = (byte)'V';
	      	header[++pos] = (byte)'E';
	      	header[++pos] = (byte)'f';
	      	header[++pos] = (byte)'m';
	      	header[++pos] = (byte)'t';
	      	header[++pos] = (byte)' ';
	      	header[++pos] = (byte)16;			// size of 'fmt ' chunk
	      	header[++pos] = 0;
	      	header[++pos] = 0;
	      	header[++pos] = 0;
	      	header[++pos] = (byte)1;			// format = 1, PCM integer samples
	      	header[++pos] = 0;
	      	header[++pos] = (byte)(numChannels & 0xFF);	// channels
	      	header[++pos] = (byte)((numChannels >> 8) & 0xFF);
			// sample rate
	      	header[++pos] = (byte)((fileSampleRate) & 0xFF);
	      	header[++pos] = (byte)((fileSampleRate >> 8) & 0xFF);
	      	header[++pos] = (byte)((fileSampleRate >> 16) & 0xFF);
	      	header[++pos] = (byte)((fileSampleRate >> 24) & 0xFF);
			// byte rate
	      	header[++pos] = (byte)((fileSampleRate * sizeOfValue) & 0xFF);
	      	header[++pos] = (byte)((fileSampleRate * sizeOfValue >> 8) & 0xFF);
	      	header[++pos] = (byte)((fileSampleRate * sizeOfValue >> 16) & 0xFF);
	      	header[++pos] = (byte)((fileSampleRate * sizeOfValue >> 24) & 0xFF);
			// block align
	      	header[++pos] = (byte)sizeOfValue;
	      	header[++pos] = 0;
	      	header[++pos] = (byte)bitsPerSample;
	      	header[++pos] = (byte)0;
	      	header[++pos] = (byte)'d';
	      	header[++pos] = (byte)'a';
	      	header[++pos] = (byte)'t';
	      	header[++pos] = (byte)'a';
	      	header[++pos] = (byte)((totalAudioLen) & 0xFF);
	      	header[++pos] = (byte)((totalAudioLen >> 8) & 0xFF);
	      	header[++pos] = (byte)((totalAudioLen >> 16) & 0xFF);
	      	header[++pos] = (byte)((totalAudioLen >> 24) & 0xFF);
	
			// Write the header to the file
			output.write(header);
	        // Allocate bytes which will contain the data to be written
	        byte[]  byteData = new byte[8192];
	        // i is used for counting samples
	        int i = 0; 
	        int bufSize;
	        // Each pass converts at most 4096 samples into the 8192-byte buffer. Empty data writes
	        // only the header, since the first pass has bufSize 0.
	        do 
	        {
	            // Calculate the maximal buffer size that may use within an iteration
	            bufSize = Math.min(byteData.length, (data.length - i) * sizeOfValue);
	            for (int j = -2; j != bufSize-2;) 
	            {
	                j += 2;
	                // Convert the short to two bytes (in little endian byte order)
	                byteData[j] = (byte)(data[i] & 0xFF);
	                byteData[j + 1] = (byte)((data[i] >> 8) & 0xFF);
	                // Increase i, because in this iteration we have processed 1 sample
	                i++;
	            }
				// Write the samples to the file
				output.write(byteData, 0, bufSize);
	        }
	        while (i != data.length);
			// Finish writing to the file
			output.flush();
			
			return true;
		} 
		catch (IOException e) 
		{
			e.printStackTrace();
			return false;
		}
	}

    /**
     * Mix up to 12 sound sources to a single cache file.
     *
     * @param segments    List containing every time segment for every pad.
     * @param pitches    Array containing the pitch for every pad.
     * @param trackPath  Path to the track mixed in, or null.
     * @param offset	Track offset in samples.
     * @param padIds 	Sample id for every pad.
     * @return True if writing was successful, else false.
     */
    public static boolean mixSamples(ArrayList<NoteEvent> segments, float[] pitches, String trackPath, int offset, byte[] padIds)
    {

        // Requires a non-empty segments list and at least 12 entries in pitches and padIds. The
        // cache length is the time of the last event after sorting by absolute note.
        short[] pcmData;
        short[] cache;
        Collections.sort(segments, new SegmentComparator());

        if(trackPath == null)
            cache = new short[segments.get(segments.size() - 1).time];
        else
            cache = readWavSegment(trackPath, offset, segments.get(segments.size() - 1).time);

        for(byte i = 12; --i != -1;)
        {
            // The pitch picks the shift: 1.0 gives 5 (unchanged), 0.5 gives 0 (twice
            // as long), 2.0 gives 15 (half as long).
            pcmData = WavProcessor.pitchShift((int)(pitches[i] * 10 - 5), WavProcessor.readWav(padIds[i] + ".wav"));
            for(int j = 0; j < segments.size(); j++)
            {
                if (segments.get(j).note == padIds[i])
                {
                    NoteEvent currentNote = segments.get(j);
                    // A matching event followed by its negated note is cut off at the next event's
                    // time; otherwise the whole sample plays. A matching event must not be last,
                    // since j + 1 is always read.
                    NoteEvent nextNote = segments.get(j + 1);
                    int minimum = pcmData.length;
                    if(nextNote.note == -currentNote.note)
                    	minimum = Math.min(pcmData.length, nextNote.time - currentNote.time);
                    
                    minimum = Math.min(minimum, cache.length - currentNote.time);
                    for (int k = minimum; --k != -1; )
                    {
                        // Sum in int and saturate, so loud overlaps clip instead of wrapping:
                        // 30000 + 10000 becomes 32767.
                        int value = pcmData[k] + cache[currentNote.time + k];
						if(value > Short.MAX_VALUE)
							value = Short.MAX_VALUE;
						else if(value < Short.MIN_VALUE)
							value = Short.MIN_VALUE;
                        cache[currentNote.time + k] = (short)value;
                    }
                }
            }
        }

        // The mix always goes to the fixed cache path, whatever track was read.
        return writeWav("/.pelrivo/drumpads/cache/cache.wav", cache);

    }

    /**
     * Shifts pitch of raw wav data.
     *
     * @param pitch   Pitch to be converted.
     * @param pcmData PCM data.
     * @return New PCM data.
     */
    public static short[] pitchShift(int pitch, short[] pcmData)
    {
        // Pitch 5 returns the input unchanged, 0 doubles the length, 15 halves it, and any other
        // value resamples with step (pitch + 5) / 10.
        switch (pitch)
        {
            case 0:
                // Input sample i goes to slot 2i. Odd slots get the average of their neighbours,
                // and the last slot copies the one before it.
                short[] upSampled = new short[pcmData.length << 1];
                for(int i = pcmData.length; --i != -1;)
                    upSampled[i<<1] = pcmData[i];

                for(int i = upSampled.length - 1; (i -= 2) != -1; )
                    upSampled[i] = (short)((upSampled[i - 1] + upSampled[i + 1]) >> 1);

                upSampled[upSampled.length - 1] = upSampled[upSampled.length - 2];

                pcmData = upSampled;
                break;
            case 5:
                break;
            case 15:
                // Keeps every second sample: 5 samples give 3, taken from indices 0, 2 and 4.
                short[] downSampled = new short[(pcmData.length%2 == 0)?(pcmData.length >> 1):(pcmData.length >> 1) + 1];

                for(int i = downSampled.length; --i != -1;)
                    downSampled[i] = pcmData[i<<1];

                pcmData = downSampled;
                break;
            default:
                float ratio = (float)(pitch + 5) / 10;
                // Pitch 10 gives step 1.5, so 1000 samples give 667 slots, interpolated by the
                // fractional part of f. Slots the loop does not reach stay zero.
                short[] shifted = new short[(int)Math.ceil(pcmData.length / ratio)];
                int index = 0;
                for(float f = 0; (int)f+1 < pcmData.length && index < shifted.length; f += ratio)
                {
                    float value = f % 1;
                    shifted[index++] = (short)(pcmData[(int)f]*(1-value) + pcmData[(int)f+1]*value);
                }
                pcmData = shifted;
                break;
        }

        return pcmData;
    }

    /**
     * Read a wav file.
     * @param path  Path to the wav file.
     *
     * @return Audio data as short array.
     */
    public static short[]  readWav(String path)
    {
        short[] data;
        try
        {
            	InputStream inputStream = Gdx.files.internal(path).read();

            byte[] byteData = new byte[8192];
            int header =0;
            // A read may return fewer bytes than asked, so this loops until all 44 header bytes
            // are in. The sample count is half the little-endian data size at bytes 40 to 43: 2000
            // bytes give 1000 samples.
            do header += inputStream.read(byteData, header, 44 - header);
            while(header != 44);

            data = new short[(byteData[43] << 24 | (byteData[42] & 0xFF) << 16
                            | (byteData[41] & 0xFF) << 8 | (byteData[40] &  0xFF)) >> 1 ];

            int i = 0;
            int bufSize = inputStream.read(byteData, 0, byteData.length);
            do
            {
            	for (int j = -2; (j += 2) < bufSize-1; i++)
            		data[i] = (short)(byteData[j+1] << 8 | (byteData[j] & 0xFF));

            	// An odd leftover byte is the low half of the next sample. It is moved to the
            	// front, and the next read fills in behind it.
            	if (bufSize % 2 == 0)
            		bufSize = inputStream.read(byteData, 0, byteData.length);
            	else
            	{
            		// Move the leftover odd byte to the front of the buffer
            		byteData[0] = byteData[--bufSize];
            		bufSize = inputStream.read(byteData, 1, byteData.length - 1) + 1;
            	}
            }
            while (bufSize != -1);
            
            inputStream.close();
            return data;
        }
        catch(IOException e)
        {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Read a segment of a wav file.
     * @param path 	Path to the file to be read.
     * @param offset Offset in samples.
     * @param length Audio length.
     *
     * @return Audio data as short array.
     */
    public static short[]  readWavSegment(String path, int offset, int length)
    {
        // The file's audio is read circularly from sample offset. With 100 samples, offset 30 and
        // length 100, data[0..69] holds samples 30..99 and data[70..99] holds samples 0..29.
        try
        {
            short[] data = new short[length];

            byte[] byteData = new byte[8192];
            InputStream inputStream = Gdx.files.external(path).read();

            int header =0, totalAudioLen;
            do header += inputStream.read(byteData, header, 44 - header);
            while(header != 44);

            totalAudioLen = (byteData[43] << 24 | (byteData[42] & 0xFF) << 16
                    	| (byteData[41] & 0xFF) << 8 | (byteData[40] &  0xFF)) >> 1;
            
            // The file's first samples land at index totalAudioLen - offset. The stream then sits
            // at sample offset for the part that fills data from index 0.
            int i = totalAudioLen - offset;
            int j = 0, bufferSize = 0;

            if(i < length)
            {
                for(; i < totalAudioLen && i < length; j+=2)
                {
                    switch(bufferSize - j)
                    {
                        case 0:
                            j = 0;
                            bufferSize = inputStream.read(byteData, 0, byteData.length);
                            break;
                        case 1:
                            byteData[0] = byteData[j];
                            j = 0;
                            bufferSize = inputStream.read(byteData, 1, byteData.length - 1) + 1;
                            break;
                    }
                    data[i++] = (short)(byteData[j + 1] << 8 | (byteData[j] & 0xFF));
                }
            }
            
            if(i < totalAudioLen)
            {
                if((totalAudioLen - i) * 2 < bufferSize - j)
                    j += (totalAudioLen - i) * 2;
                else
                {
                    long skipSize = (totalAudioLen - i) * 2 - (bufferSize - j);
                    j = bufferSize = 0;
                    // A skip may cover fewer bytes than asked, so it repeats until the whole
                    // distance is covered.
                    do skipSize -= inputStream.skip(skipSize);
                    while(skipSize != 0);
                }
            }

            int count = Math.min(totalAudioLen - offset, data.length);
            for(i = 0; i < count; j+=2)
            {
                switch(bufferSize - j)
                {
                    case 0:
                        bufferSize = inputStream.read(byteData, 0, byteData.length);
                        j = 0;
                        break;
                    case 1:
                        byteData[0] = byteData[j];
                        bufferSize = inputStream.read(byteData, 1, byteData.length - 1) + 1;
                        j = 0;
                        break;
                }
                data[i++] = (short)(byteData[j + 1] << 8 | (byteData[j] & 0xFF));
            }
            
            // When length exceeds the file, the tail repeats the start: with 100 samples and
            // length 250, data[100..249] copies data[0..149].
            inputStream.close();

            // Repeat if too short
            for(i = totalAudioLen; i < length; i++)
            	data[i] = data[i-totalAudioLen];
            	
            return data;
        }
        catch(Exception e)
        {
            e.printStackTrace();
            return null;
        }
    }

}
