<?xml version="1.0" encoding="UTF-8"?>
<!-- The collections explorer's default view of metadata: each field as a labelled row. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:output method="html"/>
  <xsl:template match="/">
    <table class="metadata">
      <xsl:for-each select="//*[not(*)]">
        <tr><td><b><xsl:value-of select="local-name()"/></b></td><td><xsl:value-of select="."/></td></tr>
      </xsl:for-each>
    </table>
  </xsl:template>
</xsl:stylesheet>
