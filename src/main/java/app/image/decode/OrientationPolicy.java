/*
 * Three orientation modes that DecoderFactory passes to each SessionLoader it creates.
 */
package app.image.decode;

public enum OrientationPolicy {
  IGNORE,
  RESPECT_PERFORMANCE,
  RESPECT_ALL;
  
  	OrientationPolicy() {}
}
