/*
 * Holds a tag's support flag, eight display strings and its Functionalities, and compares tags
 * across all ten. Every reference argument is required: after storing the flag, the constructor
 * checks the others in parameter order and throws NullPointerException naming the first null one.
 * Because of that check, equals, hashCode and toString use the strings and functionalities
 * directly. Equality reaches down into Functionalities and, through it, into the nested
 * functionality objects.
 */
package com.pelvilin.android.api.pelvilin.model;

abstract class $AutoValue_Patient_Tag extends Patient.Tag {

  private final boolean support;
  private final String identifier;
  private final String description;
  private final String comment;
  private final String initialMessage;
  private final String logo;
  private final String openingHours;
  private final String replyTime;
  private final String chatActionTitle;
  private final Patient.Functionalities functionalities;

  /**
   * The eight String parameters sit side by side, so passing two in the wrong order still compiles
   * and stores each value in the other's field.
   */
  $AutoValue_Patient_Tag(
      boolean support,
      String identifier,
      String description,
      String comment,
      String initialMessage,
      String logo,
      String openingHours,
      String replyTime,
      String chatActionTitle,
      Patient.Functionalities functionalities) {
    // The primitive flag needs no check. An empty string passes every check below, because only
    // null is refused.
    this.support = support;
    if (identifier == null) {
      throw new NullPointerException("Null identifier");
    }
    this.identifier = identifier;
    if (description == null) {
      throw new NullPointerException("Null description");
    }
    this.description = description;
    if (comment == null) {
      throw new NullPointerException("Null comment");
    }
    this.comment = comment;
    if (initialMessage == null) {
      throw new NullPointerException("Null initialMessage");
    }
    this.initialMessage = initialMessage;
    if (logo == null) {
      throw new NullPointerException("Null logo");
    }
    this.logo = logo;
    if (openingHours == null) {
      throw new NullPointerException("Null openingHours");
    }
    this.openingHours = openingHours;
    if (replyTime == null) {
      throw new NullPointerException("Null replyTime");
    }
    this.replyTime = replyTime;
    if (chatActionTitle == null) {
      throw new NullPointerException("Null chatActionTitle");
    }
    this.chatActionTitle = chatActionTitle;
    if (functionalities == null) {
      throw new NullPointerException("Null functionalities");
    }
    this.functionalities = functionalities;
  }

  @Override
  public boolean support() {
    return support;
  }

  @Override
  public String identifier() {
    return identifier;
  }

  @Override
  public String description() {
    return description;
  }

  @Override
  public String comment() {
    return comment;
  }

  @Override
  public String initialMessage() {
    return initialMessage;
  }

  @Override
  public String logo() {
    return logo;
  }

  @Override
  public String openingHours() {
    return openingHours;
  }

  @Override
  public String replyTime() {
    return replyTime;
  }

  @Override
  public String chatActionTitle() {
    return chatActionTitle;
  }

  @Override
  public Patient.Functionalities functionalities() {
    return functionalities;
  }

  @Override
  public String toString() {
    // Nests the Functionalities' own toString, so a tag's text also shows its treatment list and
    // on-call chat.
    return "Tag{"
         + "support=" + support + ", "
         + "identifier=" + identifier + ", "
         + "description=" + description + ", "
         + "comment=" + comment + ", "
         + "initialMessage=" + initialMessage + ", "
         + "logo=" + logo + ", "
         + "openingHours=" + openingHours + ", "
         + "replyTime=" + replyTime + ", "
         + "chatActionTitle=" + chatActionTitle + ", "
         + "functionalities=" + functionalities
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof Patient.Tag) {
      Patient.Tag that = (Patient.Tag) o;
      // Compares through the other object's accessors, so any Patient.Tag with matching values is
      // equal. The last step uses functionalities' own equals, which for a
      // $AutoValue_Patient_Functionalities compares treatmentList and onCallChat.
      return (this.support == that.support())
           && (this.identifier.equals(that.identifier()))
           && (this.description.equals(that.description()))
           && (this.comment.equals(that.comment()))
           && (this.initialMessage.equals(that.initialMessage()))
           && (this.logo.equals(that.logo()))
           && (this.openingHours.equals(that.openingHours()))
           && (this.replyTime.equals(that.replyTime()))
           && (this.chatActionTitle.equals(that.chatActionTitle()))
           && (this.functionalities.equals(that.functionalities()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    int h = 1;
    h *= 1000003;
    // The flag adds 1231 or 1237 and each reference adds its own hashCode. A change inside the
    // nested functionalities can therefore change the tag's hash.
    h = (h ^ (support ? 1231 : 1237)) * 1000003;
    h = (h ^ identifier.hashCode()) * 1000003;
    h = (h ^ description.hashCode()) * 1000003;
    h = (h ^ comment.hashCode()) * 1000003;
    h = (h ^ initialMessage.hashCode()) * 1000003;
    h = (h ^ logo.hashCode()) * 1000003;
    h = (h ^ openingHours.hashCode()) * 1000003;
    h = (h ^ replyTime.hashCode()) * 1000003;
    h = (h ^ chatActionTitle.hashCode()) * 1000003;
    return h ^ functionalities.hashCode();
  }

}
