/*
 * Sends a fade wave across the header's fadingLines. start works out the step delay and the steps
 * per round from the header's durations, then each run fades every line whose index falls on the
 * current step modulo a round. Each run reposts itself on the header until stop clears the flag
 * and removes pending posts.
 */
package com.uc.searchbox.commonui.ptr.header;

class StoreHouseRunner
  implements Runnable
{
  private int step;
  private int stepsPerRound;
  private int iterations;
  private int stepDelay;
  private boolean mRunning;
  final StoreHouseHeader header;

  StoreHouseRunner(StoreHouseHeader header1)
  {
    this.step = 0;
    this.stepsPerRound = 0;
    this.iterations = 0;
    this.stepDelay = 0;
    this.mRunning = true;
    this.header = header1;
  }

  final void start()
  {
    this.mRunning = true;
    this.step = 0;
    // For example, a duration of 1000 over 20 lines gives 50 ms per step; a roundDuration of 500
    // then gives 10 steps per round, and 20/10 + 1 = 3 candidate lines per step.
    this.stepDelay = (this.header.duration / this.header.fadingLines.size());
    this.stepsPerRound = (this.header.roundDuration / this.stepDelay);
    this.iterations = (this.header.fadingLines.size() / this.stepsPerRound + 1);
    run();
  }

  public void run()
  {
    int stepOffset = this.step % this.stepsPerRound;
    int i = 0;
    for (int n = this.iterations; i < n; i++)
    {
      int index = stepOffset + this.stepsPerRound * i;
      // Offsets the wave has not reached yet are skipped, so early steps light fewer lines.
      if (index > this.step)
        continue;

      // Wraps an index that runs past the last line back to the start of the list.
      index %= this.header.fadingLines.size();
      FadingLine line = this.header.fadingLines.get(index);
      line.setFillAfter(false);
      line.setFillEnabled(true);
      line.setFillBefore(false);
      line.setDuration(this.header.fadeDuration);
      line.startFade(this.header.startAlpha, this.header.endAlpha);
    }

    this.step += 1;
    if (this.mRunning)
      this.header.postDelayed(this, this.stepDelay);
  }

  final void stop()
  {
    this.mRunning = false;
    this.header.removeCallbacks(this);
  }
}
