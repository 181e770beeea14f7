<h2>EODA Portal</h2>
