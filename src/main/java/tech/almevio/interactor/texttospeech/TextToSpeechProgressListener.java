/*
 * Receives reading progress as a percentage, play and pause state changes, and synthesis errors.
 */
package tech.almevio.interactor.texttospeech;

public interface TextToSpeechProgressListener {
    void onProgressChange(int percentage);

    void setPause();

    void setPlay();

    void voiceSynthezationError();
}
